package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * SMS templates answer.
 */
public class SmsInfo extends BasicInfo {
	private ArrayList<SmsItem> smsItems;

	public ArrayList<SmsItem> getSmsItems() {
		return smsItems;
	}

	public void setSmsItems(ArrayList<SmsItem> smsItems) {
		this.smsItems = smsItems;
	}
}
