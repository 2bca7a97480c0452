/*
 * Operation callbacks. PluginHandler passes its message's pluginKey as url and pluginId as path to
 * onPluginDownloadResult.
 */
package com.iflytek.inputmethod.plugin.listener;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;

public interface PluginOperationListener {
    public void onPluginOperationResult(int operate, PluginInfo plugin, int result);
    public void onPluginDownloadResult(int operate, String url, String path, int result);
}
