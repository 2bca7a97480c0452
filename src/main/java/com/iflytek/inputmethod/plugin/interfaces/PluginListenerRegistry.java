/*
 * Adds and removes PluginStateListener callbacks, each registered under an integer plugin type.
 */
package com.iflytek.inputmethod.plugin.interfaces;

import com.iflytek.inputmethod.plugin.listener.PluginStateListener;

public interface PluginListenerRegistry {
    public void addPluginListener(int pluginType, PluginStateListener listener);
    public void removePluginListener(int pluginType, PluginStateListener listener);
}
