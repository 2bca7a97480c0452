/*
 * Handles the confirm dialog for deleting imported contacts. On the positive button it shows an
 * indeterminate progress dialog, stores it in the controller's progressDialog field and submits a
 * DeleteContactsTask to the pool. The handler dismisses that stored dialog when the task reports
 * MSG_DELETE_CONTACTS.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.content.DialogInterface;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DialogBuilder;

/**
 * Confirm button listener of delete contacts dialog box.
 */
final class ConfirmDeleteContactsListener implements DialogInterface.OnClickListener {
	final LexiconSettingController owner;

	ConfirmDeleteContactsListener(LexiconSettingController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any other button does nothing, so cancelling leaves the contacts untouched.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String title = this.owner.context
					.getString(ResourceIds.setting_delete_contacts_title);
			String message = this.owner.context
					.getString(ResourceIds.setting_dictionary_delete_contacts_processing);
			this.owner.progressDialog = DialogBuilder
					.createIndeterminateProgressDlg(this.owner.context, title,
							message, null);
			this.owner.progressDialog.show();

			DeleteContactsTask task = new DeleteContactsTask(this.owner);
			WorkThreadManager.executeTaskInPool(task);
		}
	}
}
