/*
 * Cancel handler for the hot-word check progress dialog; cancelling the dialog cancels the pending
 * request whose id checkHotWordUpdate got from getDownRes.
 */
package com.iflytek.inputmethod.process;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.iflytek.business.operation.impl.OperationManager;

final class OperationCancelListener implements OnCancelListener {

	final HotWordUpdater owner;
	final OperationManager manager;
	final long downloadId;
	
	OperationCancelListener(HotWordUpdater paramHotWordLogic, OperationManager paramOperationManager, long paramLong) {
		this.owner = paramHotWordLogic;
		this.manager = paramOperationManager;
		this.downloadId = paramLong;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		manager.cancel(downloadId);
	}

}
