package com.iflytek.inputmethod.plugin.listener;

/**
 * Base of the listeners a plugin hands to PluginBaseCallBack.loadImeData; each plugin type
 * extends it with the answers it waits for.
 */
public interface OnBasePluginListener {
}
