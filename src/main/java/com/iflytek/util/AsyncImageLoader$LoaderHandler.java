package com.iflytek.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the result of a load task to every waiting callback on the main thread: message 0 carries
 * the bitmap, 1 a failure. Nothing is delivered once the loader is stopped.
 */
class AsyncImageLoader$LoaderHandler extends Handler {
    static final int LOAD_FAILED = -1;
    final AsyncImageLoader loader;

    private AsyncImageLoader$LoaderHandler(AsyncImageLoader loader) {
        super(Looper.getMainLooper());
        this.loader = loader;
    }

    AsyncImageLoader$LoaderHandler(AsyncImageLoader loader, byte ignored) {
        this(loader);
    }

    @Override
    public void handleMessage(Message msg) {
        AsyncImageLoader$ImageCallbackInfo info = (AsyncImageLoader$ImageCallbackInfo) msg.obj;
        if (info == null || info.callbacks == null || loader.stopped) {
            return;
        }
        for (Object o : info.callbacks) {
            AsyncImageLoader.ImageCallback callback = (AsyncImageLoader.ImageCallback) o;
            if (msg.what == 0) {
                callback.imageLoadFinished(info.bitmap, info.path);
            } else {
                callback.imageLoadFailed(LOAD_FAILED, info.path);
            }
        }
    }
}
