package com.iflytek.inputmethod.setting.skin.manager.callback;

import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;

/**
 * 皮肤数据回调
 * 
 * 
 */
public interface SkinDataCallback {
	/**
	 * 皮肤添加后的回调
	 * 
	 * @param pos
	 *            加入同类列表后所处的位置
	 * @param skin
	 *            加入的皮肤
	 */
	void onSkinAdded(int pos, BaseSkinData skin);

	/**
	 * 皮肤删除后的回调
	 * 
	 * @param pos
	 *            皮肤原先所处的位置
	 */
	void onSkinRemoved(int pos);
}
