/*
 * Handles messages posted for a GestureView. After the base Handler call, message 1 clears the
 * current stroke from the view's gesture drawer, and any other message code is ignored.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.os.Handler;
import android.os.Message;

final class GestureHandler extends Handler
{
    final GestureView view;
    
    GestureHandler(final GestureView view) {
        this.view = view;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1: {
                this.view.gestureDrawer.clearStroke();
                break;
            }
            default: {
                break;
            }
        }
    }
}
