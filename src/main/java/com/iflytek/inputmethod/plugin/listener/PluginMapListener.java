/*
 * Receives the plugin map, which PluginHandler delivers on message 8.
 */
package com.iflytek.inputmethod.plugin.listener;

import java.util.TreeMap;

public interface PluginMapListener {
    public void onPluginMapLoaded(TreeMap newPlugins);
}
