/*
 * Receives the PluginService binder for a DisplaySettingController. On connect it stores the
 * binder in the controller's pluginBinder, which turns isPluginEnabled on. If the plugin is
 * enabled, it then clears the key sound volume summary, the same step initPreferences and
 * loadPreferences take when a binder is already present. Disconnection leaves pluginBinder
 * unchanged.
 */
package com.iflytek.inputmethod.setting;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.plugin.service.PluginBinder;

/**
 * @ClassName: DisplayPluginServiceConnection
 * @Description: 服务的链接
 */
final class DisplayPluginServiceConnection implements ServiceConnection
{
    final DisplaySettingController settingsOwner;

    private DisplayPluginServiceConnection(DisplaySettingController controller)
    {
        settingsOwner = controller;
    }

    /**
     * The byte argument is ignored; this overload only gives package code access to the private
     * constructor.
     */
    DisplayPluginServiceConnection(DisplaySettingController controller, byte unused)
    {
        this(controller);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        // The cast requires PluginService to return a PluginBinder from onBind.
        settingsOwner.pluginBinder = (PluginBinder)binder;
        if(settingsOwner.isPluginEnabled())
            settingsOwner.soundVolumePreference.setSummary(null);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
    }
}
