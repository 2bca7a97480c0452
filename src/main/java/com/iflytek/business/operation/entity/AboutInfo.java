package com.iflytek.business.operation.entity;

/**
 * About page answer: title, the page link and the time it was last changed.
 */
public class AboutInfo extends BasicInfo {
	private String title;
	private String linkUrl;
	private String time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
