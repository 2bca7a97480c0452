/*
 * Uploads the text captured when the back-key confirmation dialog was built, once the user
 * affirms; the activity stays open afterwards.
 */
package com.iflytek.inputmethod.setting.speech;

import android.content.DialogInterface;

final class UploadConfirmListener implements DialogInterface.OnClickListener {

	final UserWordsUploadActivity activity;
	final String text;

	UploadConfirmListener(UserWordsUploadActivity o, String t) {
		activity = o;
		text = t;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.uploadText(text);
	}
}
