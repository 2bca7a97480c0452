package com.iflytek.inputmethod.setting.skin;

import java.util.ArrayList;

/**
 * <p>皮肤操作结果的回调接口</p>
 */
public interface SkinListCallback {

	/**
	 * <p>加载结果返回的回调</p>
	 * @param result 加载结果
	 * @param requestId 请求ID
	 * @param requestType 请求类型
	 * @param skinList 皮肤列表
	 * @param total 皮肤总数
	 * @param statinfo 统计信息
	 */
	public void onSkinListResult(int result, long requestId, int requestType, ArrayList skinList, int total,String statinfo);
}
