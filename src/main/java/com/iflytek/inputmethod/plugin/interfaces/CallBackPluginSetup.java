package com.iflytek.inputmethod.plugin.interfaces;

/**
 * A setup view that needs a callback into the input method (share texts and the like).
 */
public interface CallBackPluginSetup extends PluginSetup {
    public void setPluginCallBack(PluginBaseCallBack callBack);
}
