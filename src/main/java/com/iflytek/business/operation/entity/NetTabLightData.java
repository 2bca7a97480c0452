package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * Tab light (floating tip) answer.
 */
public class NetTabLightData extends BasicInfo {
	private String timeStamp;
	private ArrayList<NetTabLightDataItem> netTabLightItems;

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public ArrayList<NetTabLightDataItem> getNetTabLightItems() {
		return netTabLightItems;
	}

	public void setNetTabLightItems(ArrayList<NetTabLightDataItem> netTabLightItems) {
		this.netTabLightItems = netTabLightItems;
	}
}
