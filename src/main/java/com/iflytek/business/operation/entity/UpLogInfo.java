package com.iflytek.business.operation.entity;

/**
 * Log upload answer.
 */
public class UpLogInfo extends BasicInfo {
	private String forbidTime;

	public String getForbidTime() {
		return forbidTime;
	}

	public void setForbidTime(String forbidTime) {
		this.forbidTime = forbidTime;
	}
}
