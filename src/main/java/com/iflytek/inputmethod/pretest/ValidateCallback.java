package com.iflytek.inputmethod.pretest;

/**
 * 验证码验证结果接口
 * 
 */
public interface ValidateCallback {
	/**
	 * 验证结束返回
	 * 
	 * @param result
	 *            0 ，验证成功
	 *            -１，验证失败，验证码错误;
	 *            -2，验证失败，用户IMEI号为空
	 */
	void onValidateResult(int result);

}
