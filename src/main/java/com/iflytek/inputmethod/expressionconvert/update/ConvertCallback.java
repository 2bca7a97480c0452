/*
 * Reports the result of one conversion to the UI handler of its owning ExpressionConvertHandler,
 * with the request id in arg1. On success it installs the extracted package and sends what=2. If
 * installation returns non-zero, it deletes the extracted files and sends what=6. On failure it
 * also deletes them and sends what=6.
 */
package com.iflytek.inputmethod.expressionconvert.update;

import android.os.Message;

import com.iflytek.util.FileUtils;

import java.io.File;

/**
 * 表情转换完成后执行此回调函数
 */
final class ConvertCallback implements
		com.iflytek.inputmethod.expressionconvert.convert.ConvertCallback {

	final ExpressionConvertHandler owner;

	final int requestId;

	ConvertCallback(ExpressionConvertHandler owner, int requestId) {
		this.owner = owner;
		this.requestId = requestId;
	}

	@Override
	public final void onSuccess(String extractPath) {
		int rep = owner.manager.installExpressionPackage(extractPath);

		// Only a return of 0 counts as installed; any other value is handled as a failure.
		if (rep == 0) {
			Message message = owner.uiHandler.obtainMessage();
			message.what = 2;
			message.arg1 = requestId;
			owner.uiHandler.sendMessage(message);
		} else {
			// 安装失败，应把已解压的表情删除
			FileUtils.deleteFile(new File(extractPath));
			Message message = owner.uiHandler.obtainMessage();
			message.what = 6;
			message.arg1 = requestId;
			owner.uiHandler.sendMessage(message);
		}

	}

	@Override
	public final void onFailure(String extractPath) {
		// 转换失败，应把已解压的表情删除
		FileUtils.deleteFile(new File(extractPath));
		Message message = owner.uiHandler.obtainMessage();
		message.what = 6;
		message.arg1 = requestId;
		owner.uiHandler.sendMessage(message);
	}
}
