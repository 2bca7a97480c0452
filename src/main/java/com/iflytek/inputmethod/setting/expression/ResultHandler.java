/*
 * Turns an install result message from StatusCheckTask into a callback. arg1 0 reports success
 * with the summary's download URL; any other value reports failure with its file name. The
 * progress dialog is dismissed in every case, even without a summary.
 */
package com.iflytek.inputmethod.setting.expression;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
    final ExpressionListAdapter adapter;

    ResultHandler(ExpressionListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        int result = msg.arg1;
        BaseExpressionSummary summary = (BaseExpressionSummary) msg.obj;
        if(result == 0) {
            if(summary != null)
                adapter.callback.onDownloadSucceeded(summary.getDownloadUrl());
        } else {
            if(summary != null) {
                adapter.callback.onDownloadFailed(summary.getFileName());
            }
        }
        adapter.dismissDialog();
    }
}
