/*
 * Holds a lazily created list of SkinInfoItem entries and a separately set total count.
 */
package com.iflytek.inputmethod.business.operation.entity;

import com.iflytek.business.operation.entity.BasicInfo;

import java.util.ArrayList;
import java.util.List;

public class SkinInfo extends BasicInfo {

	private List skinInfoList;
	private int total;

	/**
	 * Null items are skipped, so the list stays null until the first non-null add.
	 */
	public void addSkinInfoList(SkinInfoItem infoItem){
		if(infoItem != null){
			if(skinInfoList == null){
				skinInfoList = new ArrayList();
			}	
			skinInfoList.add(infoItem);
		}
	}
	
	public List getSkinInfoList(){
		return skinInfoList;
	}
	
	public int getmTotal(){
		return total;
	}
	
	public void setTotal(int total){
		this.total = total;
	}
}
