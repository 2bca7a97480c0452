/*
 * Checks an entered code against one computed from the IMEI. encodeCode adds a fixed suffix to its
 * input, hashes the result with MD5 and keeps the last six characters. The expected code applies
 * encodeCode twice: first to the uppercased IMEI, giving the serial shown to the user, then to
 * that serial uppercased. validate compares in lower case and returns 0 for a match, -1 for a
 * mismatch and -2 for a missing IMEI.
 */
package com.iflytek.inputmethod.pretest;

import android.text.TextUtils;

import com.iflytek.util.DebugLog;
import com.iflytek.util.security.MD5Helper;

/**
 * 验证码验证类 处理验证码的算法 验证码由IMEI号做前缀，加时间的标识，再md5,再取后六位
 * 
 */
public final class PreTestValidator {

	/**
	 * 验证用户输入的验证码是否正确
	 * 
	 * @param validationCode
	 *            用户输入的验证码
	 * @param imei
	 *            用户的IMEI号
	 * @return 0 ，验证成功 -１，验证失败 -2，IMEI号为空
	 */
	public static int validate(final String validationCode, final String imei) {
		int result = 0;
		// A null or empty IMEI returns -2 without computing any code.
		if (TextUtils.isEmpty(imei)) {
			result = -2;
			DebugLog.e("PreTest_Validate", "validate faile, imei is null");
		} else {
			String encodedCode = null;
			if (!TextUtils.isEmpty(imei)) {
				// 由界面显示的序列号再次编码得到验证码
				encodedCode = encodeCode(
						PreTestManager.generateValidationCode(imei).toUpperCase(),
						"2013-10-08 23:59:59").toLowerCase();
			}
			String inputCode = null;
			// A null input stays null, never matches, and gives -1.
			if (validationCode != null) {
				inputCode = validationCode.toLowerCase();
			}

			// Both sides are lowercased, so "A1B2C3" and "a1b2c3" are accepted the same way.
			if (encodedCode != null && encodedCode.equals(inputCode)) {
				result = 0;
			} else {
				result = -1;
			}
		}

		return result;
	}

	/**
	 * 把输入值与日期拼接后用md5加密并截断成6位使用
	 * 
	 * @param imei
	 *            待编码的值
	 * @param appLastUpdateDate
	 *            拼接在后面的日期
	 * @return md5加密后截断的6位验证码
	 */
	protected static String encodeCode(final String imei,
			final String appLastUpdateDate) {
		// The input and the suffix are joined with no separator before hashing.
		String inputString = imei + appLastUpdateDate;
		String encoded = MD5Helper.md5Encode(inputString);
		if (encoded == null) {
			encoded = "";
		}
		int len = encoded.length();
		// Keeps the last six characters. For a 32-character digest these are the characters at
		// indices 26 to 31.
		String result = encoded.substring(len - 6);
		DebugLog.d("PreTest_Validate", "encode finished");
		return result;
	}

}
