package com.iflytek.inputmethod.plugin.interfaces;

import android.content.Context;

import com.iflytek.inputmethod.plugin.entity.data.PluginResource;

/**
 * A loaded plugin implementation. The manager keys it by getType() and starts it with init().
 */
public interface IPlugin {
    public String getId();
    public String getName();
    public int getType();
    /**
     * Returns false when the plugin cannot work with the given resources.
     */
    public boolean init(Context context, PluginResource resource);
}
