package com.iflytek.business.operation.entity;

import java.io.Serializable;

/**
 * One call log record: a user session (start and end time) or an error (time, code, details, screen), with the session id and access point.
 */
public class CallLog implements Serializable {
	private String SID;
	private String startTime;
	private String endTime;
	private String createTime;
	private String errorCode;
	private String errorDetails;
	private String topActivity;
	private String ap;
	private boolean serviceResult;

	public String getSID() {
		return SID;
	}

	public void setSID(String SID) {
		this.SID = SID;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDetails() {
		return errorDetails;
	}

	public void setErrorDetails(String errorDetails) {
		this.errorDetails = errorDetails;
	}

	public String getTopActivity() {
		return topActivity;
	}

	public void setTopActivity(String topActivity) {
		this.topActivity = topActivity;
	}

	public String getAp() {
		return ap;
	}

	public void setAp(String ap) {
		this.ap = ap;
	}

	public void setServiceResult(boolean serviceResult) {
		this.serviceResult = serviceResult;
	}
}
