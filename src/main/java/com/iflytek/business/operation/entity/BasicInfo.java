package com.iflytek.business.operation.entity;

import com.iflytek.business.operation.interfaces.OperationInfo;

import java.io.Serializable;

/**
 * Common part of the server's answers: the status ("success" when the request was served,
 * otherwise a failure word such as "validatefailure") and a text for the user.
 */
public class BasicInfo implements OperationInfo, Serializable {
	public static final String STATUS_SUCCESS = "success";

	private String status;
	private String desc;

	public boolean isSuccessful() {
		return STATUS_SUCCESS.equalsIgnoreCase(status);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The status word of a failed answer; null when the answer was successful.
	 */
	public String getFailureDescription() {
		return isSuccessful() ? null : status;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
