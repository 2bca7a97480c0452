/*
 * Button handler for PluginSpeechActivity dialogs that only dismisses the dialog, whichever button
 * was pressed.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.DialogInterface;

final class SpeechDismissListener implements DialogInterface.OnClickListener {
	final PluginSpeechActivity activity;

	SpeechDismissListener(PluginSpeechActivity speechActivity) {
		activity = speechActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
