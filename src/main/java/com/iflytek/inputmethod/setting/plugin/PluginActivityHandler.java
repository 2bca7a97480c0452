/*
 * Dispatches PluginActivity messages on this handler's looper: 0 resumes loading, 1 checks the
 * received plugin list, 2 and 3 both refresh, 4 removes a plugin, and other codes are ignored.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.os.Handler;
import android.os.Message;

final class PluginActivityHandler extends Handler {
	final PluginActivity activity;

	PluginActivityHandler(PluginActivity pluginActivity) {
		activity = pluginActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.resumeLoad();
			break;
		case 1:
			PluginActivity.checkPluginListReceived(activity);
			break;
		case 2:
		case 3:
			activity.onRefreshRequested();
			break;
		case 4:
			// For code 4, obj must hold the package name as a String, or the cast throws.
			String pkgname = (String) msg.obj;
			activity.onPluginRemoved(pkgname);
			break;
		}
	}
}
