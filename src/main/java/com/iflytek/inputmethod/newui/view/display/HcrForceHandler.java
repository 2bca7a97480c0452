/*
 * Runs timed steps for an HcrForceView. Message 4 stops the view's force timer. Message 32 logs,
 * asks the controller to apply layout code -18 with no bounds, and then stops the same timer. Any
 * other code is ignored, and the base Handler method is not called.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.util.DebugLog;

final class HcrForceHandler extends Handler
{
    final HcrForceView view;
    
    HcrForceHandler(final HcrForceView view) {
        this.view = view;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 4: {
                this.view.forceTimer.stopGesture();
                break;
            }
            case 32: {
                DebugLog.d(HcrForceView.TAG, "MSG_SEND_EDIT_EVENT");
                this.view.controller.applyLayout(-18, (ElementBounds)null);
                this.view.forceTimer.stopGesture();
                break;
            }
            default: {
                break;
            }
        }
    }
}
