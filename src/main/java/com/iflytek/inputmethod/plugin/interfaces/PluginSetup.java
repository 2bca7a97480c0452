package com.iflytek.inputmethod.plugin.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * The settings view of a plugin, hosted by a PluginDisplay.
 */
public interface PluginSetup {
    /**
     * Returns the view to show, or null to leave the host's container as it is.
     */
    public View initView(Context context, PluginDisplay display, Bundle args, int mode);
    /**
     * true while the host is in the foreground.
     */
    public void setWindowStatus(boolean visible);
    public void exit();
}
