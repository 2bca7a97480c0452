package com.iflytek.inputmethod.setting.skin.manager.callback;

import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;

/**
 * 皮肤更新回调
 * 
 * 
 */
public interface SkinUpdateCallback {
	/**
	 * 本地皮肤安装回调
	 * 
	 * @param skinData
	 *            新安装的皮肤
	 */
	void onLocalSkinApplied(LocalSkinData skinData);

	/**
	 * 基本皮肤安装回调
	 * 
	 * @param skinData
	 *            新安装的皮肤
	 */
	void onBaseSkinApplied(BaseSkinData skinData);

	/**
	 * 本地皮肤删除回调
	 * 
	 * @param skinData
	 *            已删除的皮肤
	 */
	void onLocalSkinDeleted(LocalSkinData skinData);

	/**
	 * 基本皮肤删除回调
	 * 
	 * @param skinData
	 *            已删除的皮肤
	 */
	void onBaseSkinDeleted(BaseSkinData skinData);

	/**
	 * 本地皮肤更新回调
	 * 
	 * @param skinData
	 *            更新后的皮肤数据
	 */
	void onLocalSkinUpdated(LocalSkinData skinData);
}
