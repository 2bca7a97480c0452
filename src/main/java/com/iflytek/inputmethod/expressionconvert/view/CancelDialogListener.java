/*
 * When the import progress dialog is cancelled, closes it and queues CONVERT_CANCELED on the
 * owner's handler so pending conversions stop.
 */
package com.iflytek.inputmethod.expressionconvert.view;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {

	final ExpressionImportView owner;
	
	CancelDialogListener(ExpressionImportView mShowExpConView) {
		this.owner = mShowExpConView;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		owner.handler.sendEmptyMessage(ImportHandler.CONVERT_CANCELED);
	}

}
