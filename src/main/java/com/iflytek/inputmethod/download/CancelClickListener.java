/*
 * Handles the negative button of a download dialog: it logs the refusal, reports it to the
 * processor's result callback and dismisses the dialog.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

import com.iflytek.logcollection.IFlyLogger;

final class CancelClickListener implements DialogInterface.OnClickListener {
    
    final DownloadProcessor processor;
    final int dialogId;

    CancelClickListener(DownloadProcessor processor, int dialogId) {
        this.processor = processor;
        this.dialogId = dialogId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other button does nothing here. The first-cancel op log is written only while the
        // processor still needsDownload. Result -2 equals DialogInterface.BUTTON_NEGATIVE and
        // reaches resultCallback with the URL only when a callback is set.
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            if(processor.needsDownload()) {
                IFlyLogger.collect(8, "key_oplog_action", "DownloadApp_First_Cancle");
            }
            
            DownloadProcessor.collectDownloadLog(dialogId, false);
            if (processor.resultCallback != null) {
                processor.resultCallback.onDialogResult(-2, processor.url);
            }

            dialog.dismiss();
        }
    }
    
    
}
