/*
 * Watches package broadcasts for a PluginDetailActivity. When the added package's name matches the
 * activity's pluginId, it posts message 1 with that name to the activity's handler rather than
 * acting inside onReceive.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageChangeReceiver extends BroadcastReceiver {
	final PluginDetailActivity activity;

	PackageChangeReceiver(PluginDetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// strip the "package:" scheme prefix
			String target = intent.getDataString().substring(8);
			if (target.equals(activity.pluginId)) {
				activity.handler.obtainMessage(1, target)
						.sendToTarget();
			}
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
		}
	}
}
