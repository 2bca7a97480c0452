/*
 * Android Handler that pastes clipboard content into the field the input method is attached to.
 * Every message, whatever its content, triggers the paste context-menu action on the host's
 * current InputConnection, and nothing happens when there is no connection.
 */
package com.iflytek.inputmethod.expression;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;

/**
 * 粘贴表情到输入框 描述:
 */
public final class PasteHandler extends Handler
{

    /**
     * 输入
     */
    private ImeWindowHost host;

    /**
     * 构造函数
     * 
     * @param window
     */
    public PasteHandler(ImeWindowHost window)
    {
        host = window;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        InputConnection ic = host.getInputConnection();
        if (ic != null)
        {
            ic.performContextMenuAction(android.R.id.paste);
        }
    }
}
