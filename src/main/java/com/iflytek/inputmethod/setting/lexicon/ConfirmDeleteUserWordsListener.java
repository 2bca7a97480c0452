/*
 * Handles the confirm dialog for deleting the user's own words. The positive button stores an
 * indeterminate progress dialog in the controller, shows it, then starts a DeleteUserWordsTask in
 * the pool. The MSG_DELETE_USER_WORDS reply closes that dialog through the handler.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.content.DialogInterface;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DialogBuilder;

/**
 * Confirm button listener of delete user words dialog box.
 */
final class ConfirmDeleteUserWordsListener implements DialogInterface.OnClickListener {
	final LexiconSettingController owner;

	ConfirmDeleteUserWordsListener(LexiconSettingController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String title = this.owner.context
					.getString(ResourceIds.setting_delete_self_dict_title);
			String progressMsg = this.owner.context
					.getString(ResourceIds.setting_dictionary_delete_userwords_processing);
			this.owner.progressDialog = DialogBuilder
					.createIndeterminateProgressDlg(this.owner.context, title,
							progressMsg, null);
			// The dialog is shown before the task is queued, so it is already showing when the
			// handler checks for it.
			this.owner.progressDialog.show();

			DeleteUserWordsTask deleteWordsTask = new DeleteUserWordsTask(
					this.owner);
			WorkThreadManager.executeTaskInPool(deleteWordsTask);
		}
	}
}
