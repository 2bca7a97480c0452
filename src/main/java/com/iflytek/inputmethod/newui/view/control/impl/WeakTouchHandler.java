/*
 * Delivers the delayed touch messages scheduled by TouchController while holding the controller
 * only weakly, so messages arriving after it has been collected are dropped. Each message acts on
 * the controller's currentItem at delivery time. The commit message is the exception: it uses the
 * key stored in the message.
 */
package com.iflytek.inputmethod.newui.view.control.impl;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.display.KeyDisplay;

import java.lang.ref.WeakReference;

final class WeakTouchHandler extends Handler
{

    private WeakReference controllerRef;

    WeakTouchHandler(TouchController touchcontroller)
    {
        controllerRef = new WeakReference(touchcontroller);
    }

    @Override
    public final void handleMessage(Message message)
    {
        KeyDisplay keydisplay;
        TouchController touchcontroller = (TouchController)controllerRef.get();
        if(touchcontroller == null)
            return;
        
        keydisplay = touchcontroller.currentItem;
        // Every message type except 4 needs a current key.
        if(keydisplay == null && message.what != 4)
            return;
        
        switch(message.what)
        {

        case 2:
            if(keydisplay.isSpecialMode())
            {
                if(keydisplay.canDeliver())
                {
                    touchcontroller.longPressed = true;
                    // While the key can deliver, message 2 re-posts itself at the key's hold
                    // timeout until an up or cancel removes it; otherwise a refresh follows 900 ms
                    // later.
                    sendEmptyMessageDelayed(2, keydisplay.getHoldTimeout());
                } else
                {
                    sendEmptyMessageDelayed(5, 900L);
                }
            }
            break;

        case 5:
            keydisplay.refreshKey();
            break;

        case 4:
            ((KeyDisplay)message.obj).onCommit();
            break;

        case 1:
            touchcontroller.dragging = true;
            keydisplay.onLongPress((MotionEvent)message.obj);
            break;
        }
    }
}
