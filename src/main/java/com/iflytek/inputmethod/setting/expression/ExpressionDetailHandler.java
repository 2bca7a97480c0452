/*
 * Takes the install result from arg1 and the summary from obj; 0 reports success, any other value
 * reports failure with the file name, a null summary reports nothing, and the progress dialog is
 * dismissed in every case.
 */
package com.iflytek.inputmethod.setting.expression;

import android.os.Handler;
import android.os.Message;

final class ExpressionDetailHandler extends Handler {

	final ExpressionDetailActivity activity;
	
	ExpressionDetailHandler(ExpressionDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		int res = msg.arg1;
		BaseExpressionSummary summary = (BaseExpressionSummary) msg.obj;	
		
		//安装成功
		if(res == 0) {
			if (summary != null) {
				summary.getDownloadUrl();
				ExpressionDetailActivity.onInstallSucceeded(activity);
			}
		}
		else {
			if (summary != null) {
				ExpressionDetailActivity.onInstallFailed(activity, summary.getFileName());
			}
		}
		
		activity.dismissProgressDialog();
	}
}
