package com.iflytek.inputmethod.setting.apprecommend.view;

import android.os.Handler;
import android.os.Message;

/**
 * The <code>Handler</code> implementation to handle messages from worker
 * thread.
 */
public final class RecommendHandler extends Handler
{

    /**
     * Result message from worker thread.
     */
    public static final int MSG_LOAD_RESULT = 0;

    /**
     * Refresh request message.
     */
    public static final int MSG_UPDATE_LIST = 1;

    /**
     * Object called when messages received.
     */
    private TabCallback callback;

    /**
     * Whether the object reference detached.
     */
    private boolean detached = false;

    /**
     * Set callback.
     * 
     * @param callback the object to be called when messages received
     */
    public final void setCallback(TabCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Set the detached flag.
     * 
     * @param detach whether the handler has been detached
     */
    public final void setDetached(boolean detach)
    {
        this.detached = detach;
    }

    /**
     * Process messages from the worker's thread.
     * 
     * @param msg object that is sent by the worker's thread
     */
    @Override
    public final void handleMessage(Message msg)
    {
        if (detached)
        {
            return;
        }
        else
        {
            super.handleMessage(msg);
        }

        switch (msg.what)
        {
        case MSG_UPDATE_LIST:
            callback.onRefresh();
            break;
        case MSG_LOAD_RESULT:
            callback.onLoadResult(msg.arg1, msg.arg2);
            break;
        default:
            break;
        }
    }
}
