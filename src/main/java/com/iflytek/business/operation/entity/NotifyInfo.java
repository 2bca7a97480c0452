package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * Notices answer.
 */
public class NotifyInfo extends BasicInfo {
	private ArrayList<NotifyItem> subItemList;

	public ArrayList<NotifyItem> getSubItemList() {
		return subItemList;
	}

	public void setSubItemList(ArrayList<NotifyItem> subItemList) {
		this.subItemList = subItemList;
	}
}
