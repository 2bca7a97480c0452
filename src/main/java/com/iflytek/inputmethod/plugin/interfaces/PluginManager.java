package com.iflytek.inputmethod.plugin.interfaces;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;

import java.util.ArrayList;

/**
 * The plugin manager as its clients see it (service.PluginManager implements it).
 */
public interface PluginManager extends IPluginManager {
    /**
     * The plugin record for the id, installed or not; null when the id is unknown.
     */
    public PluginInfo getPlugin(String pluginId);
    /**
     * The record of an installed plugin, waiting for the first load; null when not installed.
     */
    public PluginInfo getInstalledPlugin(String pluginId);
    /**
     * The plugins that have an entry in the keyboard menu.
     */
    public ArrayList getMenuPlugins();
}
