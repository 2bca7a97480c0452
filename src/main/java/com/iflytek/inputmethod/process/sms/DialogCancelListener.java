/*
 * When the dialog is cancelled, cancels the dialog's pending SMS request, if an operation manager
 * has been created, using the last stored request id.
 */
package com.iflytek.inputmethod.process.sms;

import android.content.DialogInterface;

/**
 * 
 * 对话框关闭
 * 
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final SmsRecommendDialog recommendDialog;

    DialogCancelListener(SmsRecommendDialog window) {
        recommendDialog = window;
    }

    public final void onCancel(DialogInterface arg0) {
        if (recommendDialog.operationManager != null) {
            recommendDialog.operationManager.cancel(recommendDialog.requestId);
        }
    }
}
