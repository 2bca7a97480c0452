/*
 * Button handler for PluginActivity dialogs that only dismisses the dialog, whichever button was
 * pressed.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.DialogInterface;

final class PluginDismissListener implements DialogInterface.OnClickListener {
	final PluginActivity activity;

	PluginDismissListener(PluginActivity pluginActivity) {
		activity = pluginActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
