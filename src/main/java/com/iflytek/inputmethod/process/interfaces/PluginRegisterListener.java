/*
 * A single-method callback that receives a PluginListenerRegistry through registerPlugin.
 */
package com.iflytek.inputmethod.process.interfaces;

import com.iflytek.inputmethod.plugin.interfaces.PluginListenerRegistry;

public interface PluginRegisterListener {
	public void registerPlugin(PluginListenerRegistry pluginListenerRegistry);
}
