package com.iflytek.util;

import android.graphics.Bitmap;

import java.util.Vector;

/**
 * What one image load task posts to the loader's handler: the request and the callbacks waiting on it.
 */
class AsyncImageLoader$ImageCallbackInfo {
    String path;
    String url;
    String key;
    Vector callbacks;
    Bitmap bitmap;
    final AsyncImageLoader loader;

    private AsyncImageLoader$ImageCallbackInfo(AsyncImageLoader loader) {
        this.loader = loader;
    }

    AsyncImageLoader$ImageCallbackInfo(AsyncImageLoader loader, byte ignored) {
        this(loader);
    }
}
