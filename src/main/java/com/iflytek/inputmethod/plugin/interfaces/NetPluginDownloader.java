/*
 * Contract for fetching the plugin catalogue and plugin packages from the network. The list calls
 * return a long, the type cancelDownload takes, and results come back through
 * PluginListLoadListener or PluginOperationListener.
 */
package com.iflytek.inputmethod.plugin.interfaces;

import android.content.Context;

import com.iflytek.business.operation.entity.NetPluginSummary;
import com.iflytek.inputmethod.plugin.listener.PluginListLoadListener;
import com.iflytek.inputmethod.plugin.listener.PluginOperationListener;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;

import java.util.List;

public interface NetPluginDownloader {
    public long downloadPluginList(PluginListLoadListener callback);
    public long downloadPlugins(List packages, PluginListLoadListener callback);
    public void downloadPlugin(Context context, NetPluginSummary plugin, ActivityLauncher launcher, PluginOperationListener listener);
    public void cancelDownload(long id);
    public void cancelAll();
}
