package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * One page of the expression store.
 */
public class NetExpressionInfo extends BasicInfo {
	private int count;
	private String statUrl;
	private ArrayList<NetExpressionInfoItem> netExpressionInfoItems;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getStatUrl() {
		return statUrl;
	}

	public void setStatUrl(String statUrl) {
		this.statUrl = statUrl;
	}

	public ArrayList<NetExpressionInfoItem> getNetExpressionInfoItems() {
		return netExpressionInfoItems;
	}

	public void setNetExpressionInfoItems(ArrayList<NetExpressionInfoItem> netExpressionInfoItems) {
		this.netExpressionInfoItems = netExpressionInfoItems;
	}
}
