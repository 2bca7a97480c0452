package com.iflytek.business.operation.entity;

import java.io.Serializable;

/**
 * One SMS template category.
 */
public class SmsCategoryItem implements Serializable {
	private int classId;
	private String title;

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
