package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * SMS template categories.
 */
public class SmsCategoryInfo extends BasicInfo {
	private ArrayList<SmsCategoryItem> smsCategoryItems;

	public ArrayList<SmsCategoryItem> getSmsCategoryItems() {
		return smsCategoryItems;
	}

	public void setSmsCategoryItems(ArrayList<SmsCategoryItem> smsCategoryItems) {
		this.smsCategoryItems = smsCategoryItems;
	}
}
