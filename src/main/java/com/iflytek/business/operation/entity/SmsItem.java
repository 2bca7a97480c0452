package com.iflytek.business.operation.entity;

import java.io.Serializable;

/**
 * One SMS template.
 */
public class SmsItem implements Serializable {
	private long id;
	private long catergoryId;
	private String content;
	private long refreshTime;
	private long validPeriod;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCatergoryId() {
		return catergoryId;
	}

	public void setCatergoryId(long catergoryId) {
		this.catergoryId = catergoryId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(long refreshTime) {
		this.refreshTime = refreshTime;
	}

	public long getValidPeriod() {
		return validPeriod;
	}

	public void setValidPeriod(long validPeriod) {
		this.validPeriod = validPeriod;
	}
}
