package com.iflytek.inputmethod.plugin.type.musickeyboard;

import com.iflytek.inputmethod.plugin.listener.OnBasePluginListener;

/**
 * Answers to the music keyboard plugin; each value is null when the server gave none.
 */
public interface OnMusicKeyboardPluginListener extends OnBasePluginListener {
    public void onLoadShareText(String text);
    public void onLoadShareUrl(String url);
    public void onLoadShareImageUrl(String url);
}
