package com.iflytek.business.operation.entity;

/**
 * A plain message answer (e.g. Lingxi message).
 */
public class CommonMsgInfo extends BasicInfo {
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
