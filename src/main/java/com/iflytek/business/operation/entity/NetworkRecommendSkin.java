package com.iflytek.business.operation.entity;

import java.util.ArrayList;

/**
 * Theme store front page: banners and categories, with the statistics address of StatInfo.
 */
public class NetworkRecommendSkin extends StatInfo {
	private ArrayList<NetworkRecommendSkinBannerItem> bannerItems;
	private ArrayList<NetworkRecommendSkinCategoryItem> categoryItems;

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
