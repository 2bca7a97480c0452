package com.iflytek.inputmethod.setting.skin.manager.callback;

import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SkinObserver;

import java.util.ArrayList;

/**
 * <p>
 * Description:
 * <p>
 * Pay attention to item: 皮肤管理器回调
 * 
 * 
 */
public interface SkinManagerCallback {
	// ----------------------全局----------------------//
	/**
	 * 设置皮肤类型
	 * 
	 * @param skinType
	 *            皮肤类型
	 */
	void applySkinType(int skinType);

	/**
	 * 注册通用皮肤的通用监听器
	 * 
	 * @param listener
	 *            皮肤观察者
	 */
	void setListener(SkinObserver listener);

	/**
	 * 刷新
	 */
	void refresh();

	/**
	 * 释放
	 */
	void release();

	/**
	 * 加载相关资源
	 */
	void reload();

	/**
	 * 返回当前皮肤成员的偏移量
	 * 
	 * @param skinId
	 *            皮肤标识
	 * @param classId
	 *            皮肤分类标识
	 * @return 皮肤成员的偏移量
	 */
	long calcOffset(long skinId, long classId);

	/**
	 * 返回当前皮肤分类
	 * 
	 * @param classId
	 *            皮肤分类标识
	 * @return 皮肤分类 List:BaseSkinData
	 */
	ArrayList getSkinsByClass(long classId);

	/**
	 * 获取指定皮肤的各项状态值
	 * 
	 * @param skinType
	 *            皮肤类型
	 * @param key
	 *            皮肤标识
	 * @return 皮肤具体状态
	 */
	int getSkinFlags(int skinType, String key);

	/**
	 * 是否支持相应类型的皮肤
	 * 
	 * @param skinType
	 *            皮肤类型
	 * @return 是否支持
	 */
	boolean isSkinTypeSupported(int skinType);

	// ----------------------本地数据----------------------//
	/**
	 * 获取所有的本地皮肤
	 * 
	 * @return 皮肤列表 List:LocalSkinData
	 */
	ArrayList getLocalSkins();

	/**
	 * 删除指定的背景图
	 * 
	 * @param key
	 *            皮肤标识
	 */
	void deleteSkin(String key);

	/**
	 * 安装本地皮肤
	 * 
	 * @param skin
	 *            皮肤数据
	 */
	void applyLocalSkin(LocalSkinData skin);

	/**
	 * 删除本地皮肤
	 * 
	 * @param skin
	 *            皮肤数据
	 */
	void removeLocalSkin(LocalSkinData skin);

	/**
	 * 更新指定的皮肤信息
	 * 
	 * @param skin
	 *            皮肤数据
	 */
	void updateLocalSkin(LocalSkinData skin);

	/**
	 * 增加本地皮肤消息回调处理
	 * 
	 * @param skinType
	 *            皮肤类型
	 * @param callback
	 *            消息回调
	 */
	void addLocalCallback(int skinType, LocalSkinCallback callback);

	/**
	 * 移除本地皮肤消息回调处理
	 * 
	 * @param skinType
	 *            皮肤类型
	 * @param callback
	 *            消息回调
	 */
	void removeLocalCallback(int skinType, LocalSkinCallback callback);

	/**
	 * 本地是否有原始数据
	 * 
	 * @return true if skin list is loaded
	 */
	boolean isLoaded();

	/**
	 * 校验本地皮肤数据
	 * 
	 * @param key
	 *            皮肤标识
	 * @param skinType
	 *            皮肤类型
	 * @param needCheck
	 *            是否需要校验
	 * @return 皮肤是否有效
	 */
	boolean checkSkin(String key, int skinType, boolean needCheck);

	// ----------------------推荐数据----------------------//
	/**
	 * 移除指定分类的推荐皮肤
	 * 
	 * @param classId
	 *            皮肤分类标识
	 */
	void removeRecommendSkin(long classId);

	/**
	 * 安装网络皮肤
	 * 
	 * @param skin
	 */
	void applyNetSkin(NetSkinData skin);

	/**
	 * 安装网络皮肤并回调
	 * 
	 * @param skin
	 * @param imeSettings
	 */
	void applyNetSkinWithCallback(NetSkinData skin,
			ActivityLauncher imeSettings);
}
