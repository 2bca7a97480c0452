/*
 * Connects a PluginActivity to the plugin service. Once bound, the PluginBinder is stored, handed
 * to the activity's adapter, and a plugin update is requested. On disconnect the activity shows
 * its empty hint.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.plugin.service.PluginBinder;

final class PluginServiceConnection implements ServiceConnection {

    final PluginActivity activity;

    private PluginServiceConnection(PluginActivity pluginActivity) {
        activity = pluginActivity;
    }

    PluginServiceConnection(PluginActivity pluginActivity, byte b) {
        this(pluginActivity);
    }

    @Override
    public final void onServiceConnected(ComponentName arg0, IBinder service) {
        activity.pluginService = (PluginBinder) service;
        // Reads the field just assigned, so the adapter and the activity hold the same binder.
        activity.adapter.setService(activity.pluginService);
        activity.requestPluginUpdate();
    }

    @Override
    public final void onServiceDisconnected(ComponentName arg0) {
        activity.showEmptyHint();
    }
}
