/*
 * Runs the backup again when the user confirms overwriting an existing backup file. Passing false
 * skips the exists check, so the confirm dialog is not shown a second time.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.content.DialogInterface;

/**
 * Confirm button listener of create backup dialog box.
 */
final class ConfirmBackupListener implements DialogInterface.OnClickListener {
	final LexiconSettingController owner;

	ConfirmBackupListener(LexiconSettingController owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			this.owner.backupUserDict(false);
		}
	}
}
