/*
 * Binds the detail activity to the plugin service. On connect it stores the binder as the
 * activity's pluginManager and loads the content. On disconnect it clears that field, shows a
 * service-not-ready toast and finishes the activity.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.util.DisplayUtils;

/**
 * 插件服务连接
 */
final class PluginDetailServiceConnection implements ServiceConnection
{
    final PluginDetailActivity activity;

    private PluginDetailServiceConnection(PluginDetailActivity pluginDetailactivity)
    {
        activity = pluginDetailactivity;
    }

    /**
     * The byte argument is unused; this constructor only delegates to the private one.
     */
    PluginDetailServiceConnection(PluginDetailActivity pluginDetailactivity, byte marker)
    {
        this(pluginDetailactivity);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        // This is set before loadContent, so the activity's field already holds the binder during
        // that call.
        activity.pluginManager = (PluginBinder)service;
        activity.loadContent();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        activity.pluginManager = null;
        // The returned toast is stored back in activity.toast, which later calls pass in again.
        activity.toast = DisplayUtils.showToastTip(activity, activity.toast, R.string.str_plugin_service_not_ready_tips);
        activity.finish();
    }
}
