/*
 * Reacts to messages posted for the expression settings screen: what 0 dismisses the progress
 * dialog if it is showing, and what 1 refreshes summaries and hides the expression tip, but only
 * while the activity is resumed.
 */
package com.iflytek.inputmethod.setting.expression;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.setting.Settings2;

final class ExpressionActivityHandler extends Handler {

	final ExpressionActivity activity;
	
	ExpressionActivityHandler(ExpressionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		if (msg.what == 0) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
		else if (msg.what == 1){
			if (activity.resumed) {
				activity.refreshSummaries();
				Settings2.hideExpressionTip();
			}
		}
	}
}
