/*
 * Downloads the stroke resource in two steps. startDownload checks the network and the SD card
 * first, showing a message dialog and stopping if either is unavailable. Otherwise it asks an
 * OperationManager, with this object as the result listener, for the resource's link and shows a
 * progress dialog that cancels that request. onResult receives the answer and passes a returned
 * link to DownloadProcessor, or shows a failure message. The ActivityLauncher methods forward to
 * the host and ignore the context argument.
 */
package com.iflytek.inputmethod.process.impl;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.StrokeInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.util.system.SDCardHelper;

public final class StrokeDownloader
    implements OnOperationResultListener, ActivityLauncher
{

    private Context context;
    private ImeWindowHost host;

    public StrokeDownloader(ImeWindowHost imewindowhost)
    {
        host = imewindowhost;
        context = host.getContext();
    }

    /**
     * Cancelable message dialog whose single confirm button has no listener and only closes it; it
     * is shown through the host.
     */
    private void showMessageDialog(String title, String message)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setNegativeButton(ResourceIds.button_text_confirm, null);
        builder.setMessage(message);
        host.showDialog(builder.create());
    }

    public final void startDownload()
    {
        if(!ImeEnvironment.getInstance().isNetworkAvailable(context))
        {
            //先提示无网络
            showMessageDialog(context.getString(ResourceIds.message_downlaod_stroke_title), context.getString(ResourceIds.tip_connection_network_fail_dialog));
            return;
        }
        if(!SDCardHelper.checkSDCardStatus())
        {
            //先提示SDCard不可用
            showMessageDialog(context.getString(ResourceIds.message_downlaod_stroke_title), context.getString(ResourceIds.error_sdcard_invalid));
            return;
        }
        OperationManager operationmanager;
        final long downloadid;
        ProgressDialog downloadDialog;
        ImeEnvironment imeenvironment = ImeEnvironment.getInstance();
        // Passing this registers onResult as the callback for the request made below.
        operationmanager = BlcController.newInstance(context, imeenvironment, imeenvironment.getAppConfig()).obtain(this, true);
        // The returned id is what both cancel listeners later pass to cancel.
        downloadid = operationmanager.getDownRes(2, null, null, null, null, -1);
        downloadDialog = new ProgressDialog(context);
        downloadDialog.setIcon(0);
        downloadDialog.setTitle(ResourceIds.message_downlaod_stroke_title);
        downloadDialog.setMessage(context.getString(ResourceIds.message_downlaod_stroke_require));
        // The button and the cancel listener get the same manager and id, so either way of leaving
        // the dialog stops the request.
        downloadDialog.setButton(context.getString(ResourceIds.button_text_cancel), new DownloadCancelClickListener(this, operationmanager, downloadid));
        downloadDialog.setOnCancelListener(new DownloadCancelListener(this, operationmanager, downloadid));
        host.showDialog(downloadDialog);
    }

    @Override
    public final void showDialog(Context context1, Dialog dialog)
    {
        host.showDialog(dialog);
    }

    @Override
    public final void startActivity(Context context1, Intent intent)
    {
        host.startIntent(intent);
    }

    @Override
    public final void launchActivity(Context context1, Class class1)
    {
        host.startActivityOfClass(class1);
    }

    /**
     * A result code of 0 with non-null info is the only path that can start the download; info is
     * assumed to be a StrokeInfo.
     */
    @Override
    public final void onResult(int i, OperationInfo info, long l, int j)
    {
        Context hostcontext = host.getContext();
        if(i == 0 && info != null)
        {
            StrokeInfo strokeinfo = (StrokeInfo)info;
            if(strokeinfo.isSuccessful() && strokeinfo.getLinkUrl() != null)
            {
                // This object is passed as the ActivityLauncher, so the dialogs and activities it
                // is asked to show go to the host.
                DownloadProcessor downloadprocessor = new DownloadProcessor(context, this);
                String title = context.getString(ResourceIds.message_downlaod_stroke_title);
                downloadprocessor.startDownload(5, title, null, strokeinfo.getLinkUrl(), false);
                return;
            }
        }
        // Reached for a nonzero code, null info, an unsuccessful StrokeInfo or a missing link URL.
        showMessageDialog(hostcontext.getString(ResourceIds.message_downlaod_stroke_title), hostcontext.getString(ResourceIds.message_downlaod_stroke_require_failed));
    }
}
