package com.iflytek.inputmethod.plugin.interfaces;

/**
 * A plugin with its own settings view, shown in the plugin detail screen; null means none.
 */
public interface CustomPlugin extends IPlugin {
    public PluginSetup getSetupWindow();
}
