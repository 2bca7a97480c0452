package com.iflytek.inputmethod.business.operation.entity;

import com.iflytek.business.operation.entity.BasicInfo;

/**
 * Charging information of the older client: the fee type, its description and the page that
 * explains it.
 */
public class FeeInfo extends BasicInfo {
	private String feeType;
	private String feeDesc;
	private String feeUrl;

	public String getFeeType() {
		return feeType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public String getFeeDesc() {
		return feeDesc;
	}

	public void setFeeDesc(String feeDesc) {
		this.feeDesc = feeDesc;
	}

	public String getFeeUrl() {
		return feeUrl;
	}

	public void setFeeUrl(String feeUrl) {
		this.feeUrl = feeUrl;
	}
}
