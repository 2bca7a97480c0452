/*
 * Main-thread handler that applies the broadcasts WatchReceiver forwards to its DownloadCallback,
 * and drops them once the watch has ended. Running broadcasts drive the progress dialog. A
 * finished broadcast ends a listener-form watch and hands over the file path. Install start swaps
 * in an install dialog, and install complete reports the result. Error and stopped end the watch
 * but keep the launcher long enough to show an alert, and removed ends the watch outright. Each of
 * these end paths goes through reset, which also unregisters the receiver and clears queued
 * messages.
 */
package com.iflytek.inputmethod.download;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;

final class UploadRecord extends Handler
{
  final DownloadCallback callback;

  UploadRecord(DownloadCallback paramDownloadCallback)
  {
    this.callback = paramDownloadCallback;
  }

  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    // A message that outlives its watch is ignored; reset also removes the ones still queued.
    if (!(this.callback.watching))
      return;
    Intent localIntent = (Intent)paramMessage.obj;
    String str = localIntent.getAction();
    // Waiting and pending carry nothing to show, so the dialog stays indeterminate.
    if (("com.iflytek.download.waiting".equals(str)) || ("com.iflytek.download.pendding".equals(str)))
    {
      if (DebugLog.isDebugLogging())
        DebugLog.d("DownloadProgressWatcher", "waiting or pedding");
      return;
    }
    if ("com.iflytek.download.running".equals(str))
    {
      // Both lengths are narrowed to int for the progress bar, so values above Integer.MAX_VALUE
      // would wrap.
      int i = (int)localIntent.getLongExtra("total_length", 0L);
      int j = (int)localIntent.getLongExtra("current_length", 0L);
      if (DebugLog.isDebugLogging())
        DebugLog.d("DownloadProgressWatcher", "status is running, totalBytes " + i + ", curBytes " + j);
      // Until a positive total arrives, the dialog stays indeterminate.
      if ((this.callback.progressDialog == null) || (i <= 0))
        return;
      // The first running broadcast with a total switches the dialog to determinate and fixes max
      // once: total 2048 with current 512 sets max 2048 and progress 512, and later totals leave
      // max unchanged.
      if (this.callback.progressDialog.isIndeterminate())
      {
        this.callback.progressDialog.setIndeterminate(false);
        this.callback.progressDialog.setMax(i);
      }
      this.callback.progressDialog.setProgress(j);
      return;
    }
    if ("com.iflytek.download.finished".equals(str))
    {
      if (DebugLog.isDebugLogging())
        DebugLog.d("DownloadProgressWatcher", "finished");
      // From here on, cancelDownload resets the watch instead of hiding or removing the download.
      this.callback.downloading = false;
      // when install events are watched, the install_complete broadcast finishes the watch
      if (this.callback.listenInstall)
        return;
      if (this.callback.downloadListener != null)
      {
        localIntent.getLongExtra("id", -1L);
        String str3 = localIntent.getStringExtra("file_path");
        // The listener runs before reset, which nulls url.
        this.callback.downloadListener.onDownloadFinished(this.callback.url, str3);
      }
      this.callback.reset(true);
      return;
    }
    if ("com.iflytek.inputmethod.action.install_start".equals(str))
    {
      if (DebugLog.isDebugLogging())
        DebugLog.d("DownloadProgressWatcher", "install start");
      // Install start replaces the progress bar with a spinner-style dialog; the launcher is still
      // set because the install form skips reset on finished.
      if ((this.callback.progressDialog != null) && (this.callback.progressDialog.isShowing()))
        this.callback.progressDialog.dismiss();
      this.callback.progressDialog = new ProgressDialog2(this.callback.context);
      this.callback.progressDialog.setIcon(0);
      this.callback.progressDialog.setStyle(0);
      this.callback.progressDialog.setTitle(this.callback.title);
      this.callback.progressDialog.setMessage(this.callback.context.getString(ResourceIds.install_start));
      // Cancelling this dialog ends the watch unless the type is 7.
      this.callback.progressDialog.setOnCancelListener(new CancelInstallListener(this.callback));
      this.callback.launcher.showDialog(this.callback.context, this.callback.progressDialog);
      return;
    }
    if ("com.iflytek.inputmethod.action.install_complete".equals(str))
    {
      if (DebugLog.isDebugLogging())
        DebugLog.d("DownloadProgressWatcher", "install complete");
      if (this.callback.installCallback != null)
      {
        long l1 = localIntent.getLongExtra("id", -1L);
        int j = localIntent.getIntExtra("install_type", -1);
        int k = localIntent.getIntExtra("install_result", 0);
        String str2 = localIntent.getStringExtra("file_path");
        // For plugin type 2, installCallback must implement DownloadCallback2; if plugin_info is
        // absent, neither callback runs.
        if (localIntent.getIntExtra("plugin_type", -1) == 2)
        {
          PluginInfo localPluginInfo = (PluginInfo)localIntent.getParcelableExtra("plugin_info");
          if (localPluginInfo != null)
            ((DownloadCallback2)this.callback.installCallback).onInstallComplete(l1, j, k, this.callback.url, str2, localPluginInfo);
        }
        else
        {
          this.callback.installCallback.onInstallComplete(l1, j, k, this.callback.url, str2);
        }
      }
      // Both callbacks receive url before this reset clears it.
      this.callback.reset(true);
      return;
    }
    if ("com.iflytek.download.error".equals(str))
    {
      if (DebugLog.isDebugLogging())
        DebugLog.d("DownloadProgressWatcher", "download error");
      // reset(false) keeps the launcher so the alert below can be shown; alertDialog is set after
      // the reset, so a later cancelDownload closes it.
      this.callback.reset(false);
      int i = localIntent.getIntExtra("error_code", 0);
      // When the range extra is true, a decision dialog is shown whose extra button opens the
      // download list through ErrorDialogClickListener; otherwise a plain alert is shown.
      if (localIntent.getBooleanExtra("range", false))
        this.callback.alertDialog = ((AlertDialog)DialogBuilder.createDecisionDialog(this.callback.context, this.callback.title, DownloadProcessor.getErrorMessage(this.callback.context, i), new ErrorDialogClickListener(this), this.callback.context.getString(ResourceIds.button_text_iknown), this.callback.context.getString(ResourceIds.button_text_check)));
      else
        this.callback.alertDialog = ((AlertDialog)DialogBuilder.createAlertDialog(this.callback.context, this.callback.title, DownloadProcessor.getErrorMessage(this.callback.context, i)));
      this.callback.launcher.showDialog(this.callback.context, this.callback.alertDialog);
      return;
    }
    if (("com.iflytek.download.stopped".equals(str)) || ("com.iflytek.download.allstopped".equals(str)))
    {
      if (DebugLog.isDebugLogging())
        DebugLog.d("DownloadProgressWatcher", "download stopped");
      this.callback.reset(false);
      String str1 = this.callback.context.getString(ResourceIds.download_stopped);
      if ((this.callback.progressDialog != null) && (this.callback.progressDialog.isShowing()))
        this.callback.progressDialog.dismiss();
      this.callback.alertDialog = ((AlertDialog)DialogBuilder.createAlertDialog(this.callback.context, this.callback.title, str1));
      this.callback.launcher.showDialog(this.callback.context, this.callback.alertDialog);
      // The launcher is dropped after showing the alert, because no button of this alert needs it,
      // unlike on the error path.
      this.callback.launcher = null;
      return;
    }
    if (("com.iflytek.download.removed".equals(str)) || ("com.iflytek.download.allremoved".equals(str)))
    {
      if (DebugLog.isDebugLogging())
        DebugLog.d("DownloadProgressWatcher", "download removed");
      // Removal ends the watch outright and shows nothing.
      this.callback.reset(true);
    }
  }
}
