/*
 * Cancels the operation request whose id was fixed at construction when the dialog is cancelled,
 * using the panel's current operation manager.
 */
package com.iflytek.inputmethod.setting;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    private final long requestId;
    private final SuggestionPanel panel;
    
    CancelListener(SuggestionPanel panel, long requestId) {
        this.panel = panel;
        this.requestId = requestId;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        panel.operation.cancel(requestId);
    }
}
