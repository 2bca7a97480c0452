package com.iflytek.inputmethod.setting.skin.manager.callback;

/**
 * 
 * 状态提供
 * 
 * 
 */
public interface StatusProvider {
	/**
	 * 获取指定皮肤的状态
	 * 
	 * @param skinType
	 *            皮肤类型
	 * @param key
	 *            皮肤标识
	 * @return 皮肤状态
	 */
	int getStatus(int skinType, String key);
}
