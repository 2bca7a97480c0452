/*
 * Runs one background load per cache key. The first enqueue registers the task in the loader's
 * loadTasks map and submits it to the worker pool. Later enqueues for the same key, which
 * loadDrawable finds through that map, only add their callbacks. When run, the task loads the
 * bitmap through AsyncImageLoader.loadBitmap, removes itself from the map and posts the shared
 * callback info to the loader's handler.
 */
package com.iflytek.util;

import android.graphics.Bitmap;

import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;

import java.util.HashMap;
import java.util.Vector;

class AsyncImageLoader$ImageLoadTask extends WorkTask {
    private AsyncImageLoader$ImageCallbackInfo callbackInfo;
    final AsyncImageLoader loader;

    private AsyncImageLoader$ImageLoadTask(AsyncImageLoader loader) {
        super();
        this.loader = loader;
    }

    /**
     * loadDrawable calls this while it holds loader.lock. The null check on callbackInfo tells a
     * fresh task from one already queued, and a callback that is already registered is not added
     * twice.
     */
    final void enqueue(String path, String url, String key, AsyncImageLoader.ImageCallback callback) {
        if (this.callbackInfo == null) {
            this.callbackInfo = new AsyncImageLoader$ImageCallbackInfo(loader, (byte) 0);
            this.callbackInfo.path = path;
            this.callbackInfo.url = url;
            this.callbackInfo.key = key;
            this.callbackInfo.callbacks = new Vector();
            this.callbackInfo.callbacks.add(callback);
            synchronized(loader.lock) {
                if(loader.loadTasks == null) {
                    loader.loadTasks = new HashMap();
                }

                loader.loadTasks.put(key, this);
            }

            if(loader.fixThread) {
                WorkThreadManager.executeTaskInPool(this, 2);
            } else {
                WorkThreadManager.executeTaskInPool(this);
            }
        } else if(!this.callbackInfo.callbacks.contains(callback)) {
            this.callbackInfo.callbacks.add(callback);
        }

    }

    @Override
    public void execute() {
        Bitmap bitmap = AsyncImageLoader.loadBitmap(this.loader, (AsyncImageLoader.ImageCallback) this.callbackInfo.callbacks.get(0), this.callbackInfo.path, this.callbackInfo.url, this.callbackInfo.key);
        synchronized(this.loader.lock) {
            // The key is removed before the result is posted, so a loadDrawable arriving after
            // this point starts a new task instead of joining one that has already delivered.
            this.loader.loadTasks.remove(this.callbackInfo.key);
        }

        // Message 0 carries the decoded bitmap in callbackInfo and message 1 reports that there is
        // none. Every registered callback travels with the message, although only the first
        // callback's loadBitmapFromPath was consulted.
        if(bitmap != null) {
            this.callbackInfo.bitmap = bitmap;
            this.loader.handler.sendMessage(this.loader.handler.obtainMessage(0, this.callbackInfo));
        } else {
            this.loader.handler.sendMessage(this.loader.handler.obtainMessage(1, this.callbackInfo));
        }

    }

    /**
     * This is the constructor the loader calls; the byte parameter only selects this
     * package-visible overload.
     */
    AsyncImageLoader$ImageLoadTask(AsyncImageLoader loader, byte ignored) {
        this(loader);
    }
}
