package com.iflytek.inputmethod.plugin.type.handwrite;

import com.iflytek.inputmethod.plugin.listener.OnBasePluginListener;

/**
 * Answers to the handwriting plugin: the share text, or null when there is none.
 */
public interface OnHandWritePluginListener extends OnBasePluginListener {
    public void onLoadShareText(String text);
}
