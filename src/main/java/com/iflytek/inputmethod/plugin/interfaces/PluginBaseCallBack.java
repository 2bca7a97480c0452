package com.iflytek.inputmethod.plugin.interfaces;

import android.os.Bundle;

import com.iflytek.inputmethod.plugin.listener.OnBasePluginListener;

/**
 * What the input method offers a plugin's setup view: its data as a Bundle, data loaded on
 * request (answered through the listener), and release when the view goes.
 */
public interface PluginBaseCallBack {
    public Bundle getBundle();
    public void loadImeData(OnBasePluginListener listener);
    public void release();
}
