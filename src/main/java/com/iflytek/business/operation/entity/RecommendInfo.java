package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * App recommendation list answer.
 */
public class RecommendInfo extends BasicInfo {
	private int count;
	private String time;
	private String statUrl;
	private ArrayList<RecommendItem> recommendItems;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatUrl() {
		return statUrl;
	}

	public void setStatUrl(String statUrl) {
		this.statUrl = statUrl;
	}

	public ArrayList<RecommendItem> getRecommendItems() {
		return recommendItems;
	}

	public void setRecommendItems(ArrayList<RecommendItem> recommendItems) {
		this.recommendItems = recommendItems;
	}
}
