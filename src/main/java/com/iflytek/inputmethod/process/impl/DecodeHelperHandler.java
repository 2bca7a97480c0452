/*
 * Merges update requests: scheduleUpdate drops any pending message 0 and posts a new one, so
 * several calls before it runs give a single notifyState(true, true, true). The WeakReference lets
 * the decoder be collected, and after that the message is ignored.
 */
package com.iflytek.inputmethod.process.impl;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class DecodeHelperHandler extends Handler {

    private WeakReference decoderRef;

    public DecodeHelperHandler(DecodeHelperImpl decodehelperimpl)
    {
        decoderRef = new WeakReference(decodehelperimpl);
    }

    public final void scheduleUpdate()
    {
        removeMessages(0);
        sendEmptyMessageDelayed(0, 0L);
    }

    @Override
    public final void handleMessage(Message message)
    {
        DecodeHelperImpl decodehelperimpl = (DecodeHelperImpl)decoderRef.get();
        if(decodehelperimpl != null)
            decodehelperimpl.notifyState(true, true, true);
    }
}
