/*
 * Applies an install outcome: msg.what carries the install type and msg.obj the InstallResult.
 * Code 0 shows the success view, wires the check and confirm buttons, and broadcasts the
 * install-complete action with the file path, type and result. Any other code is passed to the
 * activity's error view as the error id.
 */
package com.iflytek.inputmethod.install;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.ResourceIds;

final class FlyDeliverHandler extends Handler {

	final FlyDeliverActivity activity;

	/**
	 * 构造函数
	 * 
	 * @param deliverActivity
	 *            Activity对象
	 */
	FlyDeliverHandler(FlyDeliverActivity deliverActivity) {
		this.activity = deliverActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 已经不在安装
		activity.installing = false;
		int type = msg.what;
		InstallResult result = (InstallResult) msg.obj;
		switch (result.resultCode) {
		case 0:
			// 改成安装成功的视图
			activity.waitingView.setVisibility(View.GONE);
			activity.succeedView.setVisibility(View.VISIBLE);
			// The success text is built from the success format for the type carried in the
			// message, not from the activity's current field.
			String fileName = InstallManager.getInstance()
					.getDownloadDescription(
							ResourceIds.message_install_succeed_format, type);
			((TextView) activity.findViewById(IdRes.install_succeed_msg))
					.setText(fileName);
			// These buttons are looked up and wired only on success. Their clicks reach the
			// activity's onClick, where the check button may open a follow-up screen.
			activity.checkButton = ((Button) activity
					.findViewById(IdRes.install_check_btn));
			activity.checkButton.setOnClickListener(activity);
			activity.confirmButton = ((Button) activity
					.findViewById(IdRes.install_confirm_btn));
			activity.confirmButton.setOnClickListener(activity);
			// 发送安装结果广播
			Intent intent = new Intent(
					"com.iflytek.inputmethod.action.install_complete");
			intent.putExtra("file_path", result.fileName);
			intent.putExtra("install_type", type);
			intent.putExtra("install_result", 0);
			activity.sendBroadcast(intent);
			break;
		default:
			activity.showError(result.resultCode, type);
			break;
		}
	}
}
