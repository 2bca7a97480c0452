/*
 * Cancel handler for the SMS progress dialog: cancelling the dialog cancels the pending request,
 * by its id, on the OperationManager that issued it.
 */
package com.iflytek.inputmethod.process.sms;

import android.content.DialogInterface;

import com.iflytek.business.operation.impl.OperationManager;

final class SmsCancelListener implements DialogInterface.OnCancelListener {
	
	final SmsRecommendController owner;
	
	final OperationManager manager;
	final long requestId;
	
	SmsCancelListener(SmsRecommendController smsRecommendController, OperationManager manager, long requestId) {
		this.owner = smsRecommendController;
		this.manager = manager;
		this.requestId = requestId;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		manager.cancel(requestId);
	}
}
