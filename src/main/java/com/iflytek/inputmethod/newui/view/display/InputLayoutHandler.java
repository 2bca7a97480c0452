/*
 * Refreshes an InputLayoutContainer's layout. Message 0 calls refreshLayout with true, message 1
 * calls it with false, and any other code is ignored.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.os.Handler;
import android.os.Message;

final class InputLayoutHandler extends Handler
{
    final InputLayoutContainer container;
    
    InputLayoutHandler(final InputLayoutContainer container) {
        this.container = container;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 0: {
                this.container.refreshLayout(true);
                break;
            }
            case 1: {
                this.container.refreshLayout(false);
                break;
            }
            default: {
                break;
            }
        }
    }
}
