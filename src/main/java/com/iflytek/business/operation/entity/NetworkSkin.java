package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * Theme list answer.
 */
public class NetworkSkin extends BasicInfo {
	private int total;
	private String statUrl;
	private ArrayList<NetworkSkinItem> themeItems;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getStatUrl() {
		return statUrl;
	}

	public void setStatUrl(String statUrl) {
		this.statUrl = statUrl;
	}

	public ArrayList<NetworkSkinItem> getThemeItems() {
		return themeItems;
	}

	public void setThemeItems(ArrayList<NetworkSkinItem> themeItems) {
		this.themeItems = themeItems;
	}
}
