/*
 * Turns the contact task's result codes into dialogs on the handler's thread: 0 means no contacts,
 * 1 means no names with Chinese characters, and 2 passes the message to the task's handleResult.
 */
package com.iflytek.inputmethod.process.contact;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.util.DialogBuilder;

final class ContactHandler extends Handler {
	
	final ContactImportTask owner;

	ContactHandler(ContactImportTask task) {
		owner = task;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Messages are dropped once the task is cancelled or has no UI callback, so no dialog
		// appears after cancelling.
		if (!owner.cancelled && owner.uiCallback != null) {
			if (owner.progressDialog != null && owner.progressDialog.isShowing())
				owner.progressDialog.dismiss();
			switch (msg.what) {
			case 0:
				// The alert replaces progressDialog, so a later cancel() dismisses it.
				owner.progressDialog = DialogBuilder.createAlertDialog(
						owner.context, 
						owner.title,
						owner.context.getString(ResourceIds.message_import_contacts_null));
				owner.uiCallback.showDialog(owner.context, owner.progressDialog);
				return;
			case 1:
				owner.progressDialog = DialogBuilder.createAlertDialog(
						owner.context,
						owner.title,
						owner.context.getString(ResourceIds.message_import_contacts_chinese_null));
				owner.uiCallback.showDialog(owner.context, owner.progressDialog);
				return;
			case 2:
				owner.handleResult(msg);
				return;
			}
			
		}
	}

}
