/*
 * Handles only what 3, calling reloadSummaries while the activity is resumed; other message codes,
 * and messages that arrive while it is not resumed, are ignored.
 */
package com.iflytek.inputmethod.setting.expression;

import android.os.Handler;
import android.os.Message;

final class ExpressionActivityRefreshHandler extends Handler {

	final ExpressionActivity activity;
	
	ExpressionActivityRefreshHandler(ExpressionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 3) {
			if (activity.resumed) {
				activity.reloadSummaries();
			}
		}
	}
}
