package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * Theme store front page: banners and categories.
 */
public class NetworkRecommendSkin extends BasicInfo {
	private String statUrl;
	private ArrayList<NetworkRecommendSkinBannerItem> bannerItems;
	private ArrayList<NetworkRecommendSkinCategoryItem> categoryItems;

	public String getStatUrl() {
		return statUrl;
	}

	public void setStatUrl(String statUrl) {
		this.statUrl = statUrl;
	}

	public ArrayList<NetworkRecommendSkinBannerItem> getBannerItems() {
		return bannerItems;
	}

	public void setBannerItems(ArrayList<NetworkRecommendSkinBannerItem> bannerItems) {
		this.bannerItems = bannerItems;
	}

	public ArrayList<NetworkRecommendSkinCategoryItem> getCategoryItems() {
		return categoryItems;
	}

	public void setCategoryItems(ArrayList<NetworkRecommendSkinCategoryItem> categoryItems) {
		this.categoryItems = categoryItems;
	}
}
