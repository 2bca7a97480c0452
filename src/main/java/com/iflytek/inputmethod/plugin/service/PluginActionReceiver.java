/*
 * Broadcast receiver tied to one PluginManager. It forwards only intents with the action
 * "apk_plugin_register" to handleRegisterIntent and ignores all others.
 */
package com.iflytek.inputmethod.plugin.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PluginActionReceiver extends BroadcastReceiver {
    final PluginManager registry;

    PluginActionReceiver(PluginManager manager) {
        registry = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Comparing from the literal side means a null action is simply ignored.
        if ("apk_plugin_register".equals(action)) {
            registry.handleRegisterIntent(intent);
        }
    }
}
