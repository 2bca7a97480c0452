package com.iflytek.business.operation.entity;

import java.io.Serializable;

/**
 * One app recommendation class.
 */
public class RecommendClassItem implements Serializable {
	private String classId;
	private String parentId;
	private String title;
	private boolean advertisement;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isAdvertisement() {
		return advertisement;
	}

	public void setAdvertisement(boolean advertisement) {
		this.advertisement = advertisement;
	}
}
