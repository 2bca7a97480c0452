/*
 * Closes the upload activity when its confirmation dialog is cancelled, e.g. with the back key,
 * without uploading.
 */
package com.iflytek.inputmethod.setting.speech;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

	final UserWordsUploadActivity activity;

	FinishOnCancelListener(UserWordsUploadActivity o) {
		activity = o;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
