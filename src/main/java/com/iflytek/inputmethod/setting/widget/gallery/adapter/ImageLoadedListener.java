package com.iflytek.inputmethod.setting.widget.gallery.adapter;

/**
 * Told when a gallery image has been loaded from its URL.
 */
public interface ImageLoadedListener {
    void onImageLoaded(String url);
}
