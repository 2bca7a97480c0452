/*
 * Dismisses an HcrView's controller when message 1 arrives. Any other message code is ignored, and
 * the base Handler method is not called.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.os.Handler;
import android.os.Message;

final class HcrHandler extends Handler
{
    final HcrView view;
    
    HcrHandler(final HcrView view) {
        this.view = view;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 1: {
                this.view.controller.dismiss();
                break;
            }
            default: {
                break;
            }
        }
    }
}
