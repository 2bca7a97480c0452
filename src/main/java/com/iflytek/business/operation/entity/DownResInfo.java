package com.iflytek.business.operation.entity;

/**
 * Answer naming a resource to download (the backed-up settings file).
 */
public class DownResInfo extends BasicInfo {
	private String downloadUrl;
	private String time;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
