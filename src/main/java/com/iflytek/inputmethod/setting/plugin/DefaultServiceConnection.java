/*
 * Ties a PluginDefaultActivity to the plugin service. On connect it stores the PluginBinder and
 * starts loading the plugin. On disconnect it clears the binder, shows an error toast and closes
 * the activity.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.util.DisplayUtils;

final class DefaultServiceConnection implements ServiceConnection {
	final PluginDefaultActivity activity;

	private DefaultServiceConnection(PluginDefaultActivity pluginActivity) {
		activity = pluginActivity;
	}

	DefaultServiceConnection(PluginDefaultActivity pluginActivity, byte b) {
		this(pluginActivity);
	}

	@Override
	public final void onServiceConnected(ComponentName arg0, IBinder service) {
		activity.pluginService = (PluginBinder) service;
		activity.loadPlugin();
	}

	@Override
	public final void onServiceDisconnected(ComponentName arg0) {
		// showToastTip receives the previous toast and its return value is stored back, so
		// repeated errors go through one toast field.
		activity.pluginService = null;
		activity.toast = DisplayUtils.showToastTip(
				activity, activity.toast, R.string.plugin_service_error);
		activity.finish();
	}
}
