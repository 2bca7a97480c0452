package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * Theme classes answer.
 */
public class NetworkClassSkin extends BasicInfo {
	private int total;
	private String statUrl;
	private ArrayList<NetworkClassSkinItem> classThemeItems;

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

	public ArrayList<NetworkClassSkinItem> getClassThemeItems() {
		return classThemeItems;
	}

	public void setClassThemeItems(ArrayList<NetworkClassSkinItem> classThemeItems) {
		this.classThemeItems = classThemeItems;
	}
}
