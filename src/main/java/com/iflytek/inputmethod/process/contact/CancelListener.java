/*
 * Forwards cancellation of the progress dialog to ContactImportTask.cancel, which marks the task
 * cancelled.
 */
package com.iflytek.inputmethod.process.contact;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	
	final ContactImportTask owner;
	
	CancelListener(ContactImportTask task) {
		owner = task;
	}
	
	@Override
	public final void onCancel(DialogInterface unused) {
		owner.cancel();
	}
	
}
