package com.iflytek.business.operation.entity;

/**
 * Offline speech (Aitalk) resource answer: version code, download link and update text.
 */
public class AitalkInfo extends BasicInfo {
	private int versionCode;
	private String downUrl;
	private String updateDesc;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getUpdateDesc() {
		return updateDesc;
	}

	public void setUpdateDesc(String updateDesc) {
		this.updateDesc = updateDesc;
	}
}
