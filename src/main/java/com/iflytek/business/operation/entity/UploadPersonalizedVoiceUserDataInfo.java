package com.iflytek.business.operation.entity;

/**
 * Answer to an uploaded user data file.
 */
public class UploadPersonalizedVoiceUserDataInfo extends BasicInfo {
	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
