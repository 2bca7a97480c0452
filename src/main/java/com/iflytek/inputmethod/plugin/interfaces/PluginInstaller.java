package com.iflytek.inputmethod.plugin.interfaces;

import com.iflytek.inputmethod.plugin.listener.PluginOperationListener;

/**
 * Installs a downloaded plugin file; the result comes through the listener.
 */
public interface PluginInstaller {
    public void install(String filePath, PluginOperationListener listener, boolean autoEnable);
}
