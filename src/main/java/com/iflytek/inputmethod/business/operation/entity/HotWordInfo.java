/*
 * Adds hot-word update data to BasicInfo: a time, an upgrade description and a link URL, each kept
 * as given through plain accessors.
 */
package com.iflytek.inputmethod.business.operation.entity;

import com.iflytek.business.operation.entity.BasicInfo;

public class HotWordInfo extends BasicInfo{
	private String time;
	private String upgradeInfo;
	private String linkUrl;
	public String getLinkUrl() {
		return linkUrl;
	}

	public String getTime() {
		return time;
	}

	public String getUpgradeInfo() {
		return upgradeInfo;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUpgradeInfo(String upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}

}
