package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * One page of the class dictionary list.
 */
public class NetworkClassDictsInfo extends BasicInfo {
	private int total;
	private ArrayList<NetworkClassDictInfoItem> dictInfoList;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<NetworkClassDictInfoItem> getDictInfoList() {
		return dictInfoList;
	}

	public void setDictInfoList(ArrayList<NetworkClassDictInfoItem> dictInfoList) {
		this.dictInfoList = dictInfoList;
	}
}
