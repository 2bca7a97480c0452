/*
 * Handles the positive button of a dialog by passing the processor, its downloadType and the held
 * DownloadInfo to DownloadProcessor.handleFinishedDownload. Other buttons do nothing.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

import com.iflytek.download.DownloadInfo;

final class InstallConfirmListener implements DialogInterface.OnClickListener {
    
    final DownloadProcessor processor;
    final DownloadInfo downloadInfo;
    
    InstallConfirmListener(DownloadProcessor processor, DownloadInfo downloadInfo) {
        this.processor = processor;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            DownloadProcessor.handleFinishedDownload(processor, processor.downloadType, downloadInfo);
        }
    }
    
}
