package com.iflytek.inputmethod.expressionconvert.convert;

/**
 * 表情包转换的回调接口
 * 
 */
public interface ConvertCallback {
	//转换成功时调用
	void onSuccess(String path);
	
	//转换失败时调用
	void onFailure(String tempPath);
}
