/*
 * Routes messages to PluginDefaultActivity's sibling PluginDetailActivity on this handler's
 * looper: code 0 installs the plugin, 1 cancels the install, 2 loads the content, and any other
 * code is ignored.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.os.Handler;
import android.os.Message;

final class DetailActivityHandler extends Handler {
	final PluginDetailActivity activity;

	DetailActivityHandler(PluginDetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.installPlugin();
			break;
		case 1:
			activity.cancelInstall();
			break;
		case 2:
			activity.loadContent();
			break;
		}
	}
}
