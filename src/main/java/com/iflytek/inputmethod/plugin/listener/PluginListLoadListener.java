/*
 * Callback for a plugin list download: either a failure or the loaded list.
 */
package com.iflytek.inputmethod.plugin.listener;

import java.util.ArrayList;

public interface PluginListLoadListener {
    public void onRequestFailed();
    public void onPluginListLoaded(ArrayList plugins);
}
