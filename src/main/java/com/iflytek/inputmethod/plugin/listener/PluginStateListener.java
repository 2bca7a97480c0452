/*
 * Notified when a plugin is installed, enabled or disabled, with the IPlugin concerned.
 */
package com.iflytek.inputmethod.plugin.listener;

import com.iflytek.inputmethod.plugin.interfaces.IPlugin;

public interface PluginStateListener {
    public void onPluginInstalled(IPlugin plugin);
    public void onPluginEnabled(IPlugin plugin);
    public void onPluginDisabled(IPlugin plugin);
}
