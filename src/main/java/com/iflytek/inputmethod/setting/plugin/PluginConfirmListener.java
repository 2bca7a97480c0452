/*
 * Dialog button handler that, whichever button it is attached to, passes the plugin summary
 * captured at construction to PluginActivity.confirmRemovePlugin together with its owning
 * activity.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.DialogInterface;

import com.iflytek.business.operation.entity.BasePluginSummary;

final class PluginConfirmListener implements DialogInterface.OnClickListener {
	final PluginActivity owner;
	final BasePluginSummary summary;

	PluginConfirmListener(PluginActivity pluginActivity,
			BasePluginSummary base) {
		owner = pluginActivity;
		summary = base;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PluginActivity.confirmRemovePlugin(owner, summary);
	}
}
