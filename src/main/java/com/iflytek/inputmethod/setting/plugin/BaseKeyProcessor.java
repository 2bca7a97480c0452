package com.iflytek.inputmethod.setting.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Watches app installs for the plugin list: a removed app (an apk plugin) is taken off the list
 * (message 4 with the package name), an added or replaced one refreshes it (message 2).
 */
final class BaseKeyProcessor extends BroadcastReceiver {
    private final PluginActivity activity;

    BaseKeyProcessor(PluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String data = intent.getDataString();
        // strip the "package:" scheme prefix
        String packageName = data != null && data.startsWith("package:") ? data.substring(8) : data;
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            activity.handler.obtainMessage(4, packageName).sendToTarget();
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            activity.handler.obtainMessage(2, packageName).sendToTarget();
        }
    }
}
