package com.iflytek.business.operation.entity;

/**
 * User dictionary answer.
 */
public class UserDictInfo extends BasicInfo {
	private String dictUrl;
	private boolean compress;
	private String time;

	public String getDictUrl() {
		return dictUrl;
	}

	public void setDictUrl(String dictUrl) {
		this.dictUrl = dictUrl;
	}

	public boolean isCompress() {
		return compress;
	}

	public void setCompress(boolean compress) {
		this.compress = compress;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
