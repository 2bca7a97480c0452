/*
 * Handles the positive button of a download dialog: it logs the acceptance, reports result -1
 * (equal to DialogInterface.BUTTON_POSITIVE) with the URL, and then starts the download.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

import com.iflytek.logcollection.IFlyLogger;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    
    final DownloadProcessor processor;
    final int dialogId;
    
    ConfirmClickListener(DownloadProcessor processor, int dialogId) {
        this.processor = processor;
        this.dialogId = dialogId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            if(processor.needsDownload()) {
                IFlyLogger.collect(8, "key_oplog_action", "DownloadApp_Sure");
            }
            
            DownloadProcessor.collectDownloadLog(dialogId, true);
            if(processor.resultCallback != null) {
                processor.resultCallback.onDialogResult(-1, processor.url);
            }
            // Runs after the callback, so a listener learns of the acceptance before
            // checkAndDownload runs on the processor's URL with false.
            processor.checkAndDownload(processor.url, false);
        }
    }
    
}
