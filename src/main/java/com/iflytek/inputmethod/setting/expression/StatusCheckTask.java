/*
 * Installs an already-downloaded package on a worker thread, taking the file from the download
 * directory by the summary's file name. It then posts the result code and summary to the adapter's
 * handler, which reports them and closes the dialog. setSummary must be called before the task
 * runs.
 */
package com.iflytek.inputmethod.setting.expression;

import android.os.Message;

import com.iflytek.inputmethod.expression.ExpressionManager2;
import com.iflytek.inputmethod.expression.ExpressionPaths;
import com.iflytek.thread.WorkTask;

import java.io.File;

final class StatusCheckTask extends WorkTask {
    private BaseExpressionSummary summary;
    final ExpressionListAdapter adapter;

    StatusCheckTask(ExpressionListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void setSummary(BaseExpressionSummary summary) {
        this.summary = summary;
    }

    @Override
    protected final void execute() {
        // Without a summary nothing is installed and no message is sent; the dialog is closed
        // directly.
        if(summary == null) {
            adapter.dismissDialog();
        } else {
            int result = new ExpressionManager2(adapter.context).installExpressionPackage(ExpressionPaths.downloadDir + File.separator
                    + summary.getFileName());
            if (adapter.handler!= null) {
                Message m = new Message();
                m.arg1 = result;
                m.obj = summary;
                adapter.handler.sendMessage(m);
            }
        }
    }
}
