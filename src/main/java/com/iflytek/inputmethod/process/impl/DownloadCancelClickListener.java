/*
 * Cancel-button listener for the stroke download progress dialog: any click cancels the stored
 * request id through the OperationManager that issued it.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

import com.iflytek.business.operation.impl.OperationManager;

final class DownloadCancelClickListener implements android.content.DialogInterface.OnClickListener {
    final StrokeDownloader owner;
    final OperationManager manager;
    final long downloadId;

    DownloadCancelClickListener(StrokeDownloader strokedownloader, OperationManager operationmanager, long l)
    {
        owner = strokedownloader;
        manager = operationmanager;
        downloadId = l;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        manager.cancel(downloadId);
    }
}
