/*
 * Runs Handler messages on its own background-priority thread so the supplied callback does slow
 * work off the caller's thread; construct it, post messages, then call release to stop the thread.
 */
package com.iflytek.inputmethod.expressionconvert.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

/**
 * 一个辅助类来防止Handler阻塞 创建一个Thread的Handler来进行耗时操作
 */
public final class MessageWorker {

    private HandlerThread thread;
    private Handler handler;

    public MessageWorker(Handler.Callback callback) {
        thread = new HandlerThread("WorkThreadHandler", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // Binding to the worker thread's looper makes the callback run on that thread.
        handler = new Handler(thread.getLooper(), callback);
    }

    public final void release() {
        if (thread != null) {
            handler.removeCallbacksAndMessages(null);
            Looper looper = thread.getLooper();
            if (looper != null) {
                looper.quit();
            }
        }
        // Clearing both makes later post and cancelPending calls silent no-ops.
        thread = null;
        handler = null;
    }


    public final void post(Message message) {
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    public final void cancelPending() {
        if (handler != null) {
            // Removes only pending messages whose what is 1; others stay queued.
            handler.removeMessages(1);
        }
    }
}
