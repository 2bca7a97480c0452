package com.iflytek.inputmethod.plugin.interfaces;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

/**
 * The host of a plugin's setup view.
 */
public interface PluginDisplay {
    public void showContentView(int pluginType, int viewType, Bundle args);
    public void updateContentView(View view);
    public void showDialog(Dialog dialog);
    public void closeWindow();
    public Bitmap loadBitmapFromPath(String path);
}
