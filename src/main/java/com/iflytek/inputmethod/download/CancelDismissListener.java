/*
 * Does what CancelClickListener does for the negative button, but for a dialog cancelled without
 * any button press, for example by the back key.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

import com.iflytek.logcollection.IFlyLogger;

final class CancelDismissListener implements DialogInterface.OnCancelListener {

    final DownloadProcessor processor;
    final int dialogId;
    
    CancelDismissListener(DownloadProcessor processor, int dialogId) {
        this.processor = processor;
        this.dialogId = dialogId;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if(processor.needsDownload()) {
            IFlyLogger.collect(8, "key_oplog_action", "DownloadApp_First_Cancle");
        }
        
        // Records the decision as false for this dialogId, the same value the negative button
        // logs.
        DownloadProcessor.collectDownloadLog(dialogId, false);
        if(processor.resultCallback != null) {
            processor.resultCallback.onDialogResult(-2, processor.url);
        }
        
        dialog.dismiss();
    }

}
