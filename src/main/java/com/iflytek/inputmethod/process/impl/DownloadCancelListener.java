/*
 * Cancel listener for the stroke download progress dialog: when the dialog is cancelled rather
 * than closed through its button, the stored request id is still cancelled through its
 * OperationManager.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

import com.iflytek.business.operation.impl.OperationManager;

final class DownloadCancelListener implements android.content.DialogInterface.OnCancelListener {

    final StrokeDownloader owner;
    final OperationManager manager;
    final long downloadId;

    DownloadCancelListener(StrokeDownloader strokedownloader, OperationManager operationmanager, long l)
    {
        owner = strokedownloader;
        manager = operationmanager;
        downloadId = l;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        manager.cancel(downloadId);
    }
}
