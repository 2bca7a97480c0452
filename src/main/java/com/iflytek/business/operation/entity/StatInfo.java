package com.iflytek.business.operation.entity;

/**
 * Answer to a posted statistic.
 */
public class StatInfo extends BasicInfo {
	private String statUrl;

	public String getStatUrl() {
		return statUrl;
	}

	public void setStatUrl(String statUrl) {
		this.statUrl = statUrl;
	}
}
