package com.iflytek.inputmethod.setting.skin.manager.callback;

import com.iflytek.business.operation.entity.NetworkRecommendSkin;

import java.util.ArrayList;

/**
 * 网络皮肤回调
 * 
 * 
 */
public interface NetSkinCallback {
	/**
	 * 推荐状态回调
	 * 
	 * @param status
	 *            当前的状态
	 * @param classId
	 *            皮肤分类标识
	 */
	void onRecommendStatus(int status, long classId);

	/**
	 * 皮肤详情加载完成的回调
	 * 
	 * @param netSkin
	 *            加载完成的皮肤数据
	 * @param classId
	 *            皮肤分类标识
	 * @param resId
	 *            皮肤ID
	 */
	void onSkinDetailLoaded(NetworkRecommendSkin netSkin, long classId,
			String resId);

	/**
	 * 推荐列表加载完成的回调
	 * 
	 * @param datas
	 *            数据
	 * @param classId
	 *            皮肤分类标识
	 * @param hasMore
	 *            是否还有更多
	 * @param msg
	 *            附加信息
	 */
	void onRecommendListLoaded(ArrayList datas, long classId, boolean hasMore,
			String msg);
}
