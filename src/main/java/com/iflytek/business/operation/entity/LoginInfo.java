package com.iflytek.business.operation.entity;

/**
 * Login answer.
 */
public class LoginInfo extends BasicInfo {
	private String sid;
	private String userId;
	private boolean personal;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isPersonal() {
		return personal;
	}

	public void setPersonal(boolean personal) {
		this.personal = personal;
	}
}
