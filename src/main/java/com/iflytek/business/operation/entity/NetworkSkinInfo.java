package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * Older skin list answer.
 */
public class NetworkSkinInfo extends BasicInfo {
	private int total;
	private ArrayList<NetworkSkinInfoItem> skinInfoList;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<NetworkSkinInfoItem> getSkinInfoList() {
		return skinInfoList;
	}

	public void setSkinInfoList(ArrayList<NetworkSkinInfoItem> skinInfoList) {
		this.skinInfoList = skinInfoList;
	}
}
