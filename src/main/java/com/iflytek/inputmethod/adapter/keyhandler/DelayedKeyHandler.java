/*
 * Delivers delayed messages back to a KeyPressDispatcher: a COMMAND_COMMIT message commits the
 * AdapterKey carried in msg.obj, and every other message is ignored.
 */
package com.iflytek.inputmethod.adapter.keyhandler;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.adapter.entity.data.AdapterKey;

final class DelayedKeyHandler extends Handler
{

    final KeyPressDispatcher dispatcher;

    DelayedKeyHandler(KeyPressDispatcher dispatcher)
    {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case KeyPressDispatcher.COMMAND_COMMIT:
            // Reached only if the message was not removed before its delay expired.
            dispatcher.commitKey((AdapterKey) msg.obj);
            break;

        default:
            break;
        }
    }
}
