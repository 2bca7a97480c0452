/*
 * Forwards cancellation of the image-loading progress dialog to the helper's handler as message 2,
 * which marks the current share as canceled.
 */
package com.iflytek.inputmethod.setting;

import android.content.DialogInterface;

/**
 * cancel download image from http server
 */
final class ShareCancelListener implements DialogInterface.OnCancelListener {
    final ShareHelper owner;
    
    ShareCancelListener(ShareHelper helper) {
        this.owner = helper;
    }
    
    /**
     * on cancel
     * 
     * @param dialog
     *            DialogInterface
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Message 2 is sent but not removed below, so the cancel itself still reaches the handler.
        owner.handler.obtainMessage(2).sendToTarget();
        owner.handler.removeMessages(1);
        owner.handler.removeMessages(3);
        owner.handler.removeMessages(4);
    }
}
