package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * App recommendation classes.
 */
public class RecommendClassInfo extends BasicInfo {
	private ArrayList<RecommendClassItem> recommendClassItems;

	public ArrayList<RecommendClassItem> getRecommendClassItems() {
		return recommendClassItems;
	}

	public void setRecommendClassItems(ArrayList<RecommendClassItem> recommendClassItems) {
		this.recommendClassItems = recommendClassItems;
	}
}
