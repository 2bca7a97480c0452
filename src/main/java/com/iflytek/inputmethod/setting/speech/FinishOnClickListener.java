/*
 * Closes the upload activity when the dialog button is pressed; the activity attaches it to the
 * cancel button, so the text is dropped.
 */
package com.iflytek.inputmethod.setting.speech;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

	final UserWordsUploadActivity activity;

	FinishOnClickListener(UserWordsUploadActivity o) {
		activity = o;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
