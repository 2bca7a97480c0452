package com.iflytek.business.operation.entity;

/**
 * Stroke resource answer.
 */
public class StrokeInfo extends BasicInfo {
	private String linkUrl;
	private String version;

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
