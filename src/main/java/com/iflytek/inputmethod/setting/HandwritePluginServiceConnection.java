/*
 * Receives the plugin service binder for a HandwriteSettingsController and stores it on the
 * controller. It then enables or disables the stroke width and color preferences according to
 * whether one specific plugin is enabled.
 */
package com.iflytek.inputmethod.setting;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.service.PluginBinder;

final class HandwritePluginServiceConnection implements ServiceConnection {

    final HandwriteSettingsController owner;

    HandwritePluginServiceConnection(HandwriteSettingsController owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        owner.pluginBinder = (PluginBinder)binder;
        // The preferences stay disabled unless the binder, the plugin info for the fixed id and
        // its summary are all non-null and the summary reports enabled.
        boolean isOpen = false;
        if (null != owner.pluginBinder) {
            PluginInfo info = owner.pluginBinder.getPluginCallback().getPlugin("e381d800-00cd-11e3-b778-0800200c9a66");
            if (null != info) {
                PluginSummary summary = info.getPluginSummary();
                if (null != summary) {
                    isOpen = summary.isEnabled();
                }
            }
        }
        owner.strokeWidthPreference.setPluginEnabled(isOpen);
        owner.strokeColorPreference.setPluginEnabled(isOpen);

    }

    /**
     * Nothing is reset on disconnect, so the controller keeps its last binder and preference
     * states.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
