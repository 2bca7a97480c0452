package com.iflytek.inputmethod.plugin.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the installed plugins when the sd card comes back, if they could not be loaded from
 * it before.
 */
final class MediaMountReceiver extends BroadcastReceiver {
    private final PluginManager manager;

    MediaMountReceiver(PluginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()) && manager.sdCardUnavailable) {
            PluginManager.resetRetryCount(manager);
            manager.reloadPlugins();
        }
    }
}
