package com.iflytek.business.operation.entity;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * One category of the theme store front page with its themes.
 */
public class NetworkRecommendSkinCategoryItem implements Serializable {
	private String id;
	private String name;
	private ArrayList<NetworkSkinItem> skinItems;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<NetworkSkinItem> getSkinItems() {
		return skinItems;
	}

	public void setSkinItems(ArrayList<NetworkSkinItem> skinItems) {
		this.skinItems = skinItems;
	}
}
