/*
 * Callbacks through which RecommendHandler hands load results and refreshes to a tab.
 */
package com.iflytek.inputmethod.setting.apprecommend.view;

public interface TabCallback{
	public void onLoadResult(int status, int showView);
	public void onRefresh();
	public void onNetworkRetry(android.content.Context context);
}
