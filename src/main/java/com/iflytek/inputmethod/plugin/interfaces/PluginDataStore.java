/*
 * Persistent plugin records: per-id state and data, an installed check, and parsing a PluginInfo
 * from a file path, as PluginInstaller uses them.
 */
package com.iflytek.inputmethod.plugin.interfaces;

import com.iflytek.cache.entity.PluginData;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;

public interface PluginDataStore {
    public void setPluginState(String pluginId, int state);
    public PluginData getPluginData(String pluginId);
    public boolean isPluginInstalled(String pluginId);
    public PluginInfo getPluginInfo(String path);
}
