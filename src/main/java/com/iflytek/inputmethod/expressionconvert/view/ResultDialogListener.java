/*
 * Handles the button of the import-result alert: dismisses the alert and, while the handler's
 * weakly held context survives, finishes that context as an Activity.
 */
package com.iflytek.inputmethod.expressionconvert.view;

import android.app.Activity;
import android.content.DialogInterface;

final class ResultDialogListener implements DialogInterface.OnClickListener {

	final ImportHandler handler;
	
	ResultDialogListener(ImportHandler importHandler) {
		this.handler = importHandler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (null != handler.contextRef.get()) {
			((Activity) handler.contextRef.get()).finish();
		}
	}

}
