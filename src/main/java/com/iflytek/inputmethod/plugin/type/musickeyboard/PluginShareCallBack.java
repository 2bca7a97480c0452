package com.iflytek.inputmethod.plugin.type.musickeyboard;

import android.content.Context;

import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;

/**
 * A plugin callback that can also open the share screen for an image.
 */
public interface PluginShareCallBack extends PluginBaseCallBack {
    public void lauchShareModule(Context context, String from, String subject, String text, String imagePath,
            String imageName);
}
