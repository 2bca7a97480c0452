package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * Hot-word browse list.
 */
public class HotWordDetailsInfo extends BasicInfo {
	private String updateDes;
	private String statUrl;
	private ArrayList<HotWordDetailsInfoItem> hotWordDetailsInfoItems;

	public String getUpdateDes() {
		return updateDes;
	}

	public void setUpdateDes(String updateDes) {
		this.updateDes = updateDes;
	}

	public String getStatUrl() {
		return statUrl;
	}

	public void setStatUrl(String statUrl) {
		this.statUrl = statUrl;
	}

	public ArrayList<HotWordDetailsInfoItem> getHotWordDetailsInfoItems() {
		return hotWordDetailsInfoItems;
	}

	public void setHotWordDetailsInfoItems(ArrayList<HotWordDetailsInfoItem> hotWordDetailsInfoItems) {
		this.hotWordDetailsInfoItems = hotWordDetailsInfoItems;
	}
}
