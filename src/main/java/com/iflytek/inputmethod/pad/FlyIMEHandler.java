package com.iflytek.inputmethod.pad;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/** Handler that forwards messages to its FlyIMEBase. */
public final class FlyIMEHandler extends Handler {
    /** Weak reference to the owning FlyIMEBase. */
    WeakReference baseRef;

    /**
     * Instantiates a new fly ime handler.
     *
     * @param flyimebase the flyimebase
     */
    public FlyIMEHandler(FlyIMEBase flyimebase) {
        // A weak reference, so pending messages do not keep the IME reachable.
        baseRef = new WeakReference<FlyIMEBase>(flyimebase);
    }

    /**
     * Handle message.
     *
     * @param message the message
     */
    @Override
    public final void handleMessage(Message message) {
        FlyIMEBase basic = (FlyIMEBase) baseRef.get();
        // Messages are dropped once the IME has been collected or while its inputController is
        // null.
        if (basic != null && basic.inputController != null) {
            basic.handleMessage(basic, message);
        }
    }
}
