/*
 * Dismisses a PluginActivity dialog when the user cancels it, for example with the back key.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.DialogInterface;

final class PluginCancelListener implements DialogInterface.OnCancelListener {
	final PluginActivity activity;

	PluginCancelListener(PluginActivity pluginActivity) {
		activity = pluginActivity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
