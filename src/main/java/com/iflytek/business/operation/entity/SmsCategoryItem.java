package com.iflytek.business.operation.entity;

import java.io.Serializable;

/**
 * One SMS template category.
 */
public class SmsCategoryItem implements Serializable {
	private String classId;
	private String title;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
