/*
 * Handles messages for an HcrEnlargeView. On message 0 it calls update on the enlarge window with
 * false and the view's anchor, then clears the view's trace, then resets its enlarge state. Other
 * codes do nothing.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.os.Handler;
import android.os.Message;

final class HcrEnlargeHandler extends Handler
{
    final HcrEnlargeView view;
    
    HcrEnlargeHandler(final HcrEnlargeView view) {
        this.view = view;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0: {
                this.view.enlargeWindow.update(false, this.view.enlargeAnchor);
                this.view.clearTrace();
                this.view.resetEnlarge();
                break;
            }
            default: {
                break;
            }
        }
    }
}
