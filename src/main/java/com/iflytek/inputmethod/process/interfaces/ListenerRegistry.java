/*
 * Adds and removes PluginRegisterListener callbacks, one listener per call.
 */
package com.iflytek.inputmethod.process.interfaces;

public interface ListenerRegistry {
	public void addListener(PluginRegisterListener pluginRegisterListener);
	public void removeListener(PluginRegisterListener pluginRegisterListener);
}
