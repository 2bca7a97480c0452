package com.iflytek.inputmethod.setting.skin.manager.callback;

import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;

import java.util.ArrayList;

/**
 * 本地皮肤回调
 * 
 * 
 */
public interface LocalSkinCallback {
	/**
	 * 本地主题读完、安装或更换时调用
	 */
	void onThemeChanged();

	/**
	 * 皮肤更新的回调
	 * 
	 * @param index
	 *            报告的加载进度
	 * @param total
	 *            总量
	 * @param skinData
	 *            当前加载完成的皮肤数据
	 */
	void onSkinUpdated(int index, int total, LocalSkinData skinData);

	/**
	 * 完整的皮肤列表准备好了
	 * 
	 * @param skins
	 *            最新的皮肤列表
	 */
	void onListLoaded(ArrayList skins);

	/**
	 * 本地未找到
	 */
	void onEmpty();
}
