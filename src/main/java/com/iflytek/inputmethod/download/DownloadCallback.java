/*
 * Watches one download at a time for a caller, shows its progress in a dialog and ends the watch
 * when the download finishes, fails, stops or is dropped. watchDownload first ends any earlier
 * watch. It then registers a WatchReceiver for download broadcasts, plus install broadcasts in the
 * install-callback form, and shows the progress dialog through the launcher. The receiver keeps
 * only this download's broadcasts and posts them to handler, an UploadRecord that updates the
 * dialog and calls reset. The watching and downloading flags decide what cancelDownload does, and
 * reset is the teardown that unregisters the receiver and drops dialogs and callbacks.
 */
package com.iflytek.inputmethod.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Handler;

import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.util.DebugLog;

public final class DownloadCallback
{
  AlertDialog alertDialog;
  /**
   * Whether leaving the watch hides the download instead of removing it; the install form always
   * sets it true.
   */
  private boolean canHide;
  ActivityLauncher launcher;
  private WatchReceiver receiver;
  /**
   * Guards against registering or unregistering the receiver twice.
   */
  boolean receiverRegistered;
  DownloadListener downloadListener;
  InstallCompleteCallback installCallback;
  /**
   * Install form only: adds the install actions to the filter and keeps the watch open past the
   * finished broadcast.
   */
  boolean listenInstall;
  Handler handler = new UploadRecord(this);
  String url;
  String title;
  boolean downloading;
  /**
   * watching covers the whole watch, downloading only the time before the finished broadcast, so a
   * watch awaiting install is watching but not downloading.
   */
  boolean watching;
  int type;
  private boolean showHideButton;
  ProgressDialog2 progressDialog;
  DialogCallback dialogCallback;
  Context context;
  /**
   * Stays -1 until WatchReceiver learns the id from the first broadcast matching url; reset sets
   * it back to -1.
   */
  long downloadId = -1L;

  private DialogInterface.OnClickListener clickListener = new UploadTask(this);

  public DownloadCallback(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Replaces any showing progress dialog with a fresh indeterminate one, which UploadRecord makes
   * determinate on the first running broadcast that has a total; launcher must already be set.
   */
  private void showDownloadDialog()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    this.progressDialog = new ProgressDialog2(this.context);
    this.progressDialog.setIcon(0);
    this.progressDialog.setTitle(this.title);
    this.progressDialog.setStyle(1);
    // Button -1 (hide) appears only for hideable watches, and button -2 (cancel) always appears;
    // both go to UploadTask.
    if (this.showHideButton)
      this.progressDialog.setButton(-1, this.context.getText(ResourceIds.button_text_hide_download), this.clickListener);
    this.progressDialog.setButton(-2, this.context.getText(ResourceIds.button_text_cancel_download), this.clickListener);
    // Back-key or outside cancellation hides the download rather than removing it.
    this.progressDialog.setOnCancelListener(new HideOnCancelListener(this));
    this.progressDialog.setIndeterminate(true);
    this.launcher.showDialog(this.context, this.progressDialog);
  }

  private void registerWatchReceiver()
  {
    if (!(this.receiverRegistered))
    {
      IntentFilter localIntentFilter = new IntentFilter();
      localIntentFilter.addAction("com.iflytek.download.waiting");
      localIntentFilter.addAction("com.iflytek.download.pendding");
      localIntentFilter.addAction("com.iflytek.download.running");
      localIntentFilter.addAction("com.iflytek.download.stopped");
      localIntentFilter.addAction("com.iflytek.download.error");
      localIntentFilter.addAction("com.iflytek.download.finished");
      // Install actions are added only in the install form, so listener-form watches never receive
      // install broadcasts.
      if (this.listenInstall)
      {
        localIntentFilter.addAction("com.iflytek.inputmethod.action.install_start");
        localIntentFilter.addAction("com.iflytek.inputmethod.action.install_complete");
      }
      this.receiver = new WatchReceiver(this, (byte) 0);
      this.context.registerReceiver(this.receiver, localIntentFilter);
      this.receiverRegistered = true;
    }
  }

  /**
   * Not watching: only a leftover error or stopped alert is closed, because UploadRecord sets
   * alertDialog after reset(false) has cleared watching. Watching and downloading: the download is
   * hidden when allowed and removed otherwise. Watching but finished, such as while awaiting
   * install: the watch is just reset.
   */
  public final void cancelDownload()
  {
    if (!(this.watching))
    {
      if ((this.alertDialog != null) && (this.alertDialog.isShowing()))
      {
        this.alertDialog.dismiss();
        this.alertDialog = null;
      }
    }
    else if (this.downloading)
    {
      if (this.canHide)
      {
        hideDownload();
      }
      else if ((this.watching) && (this.downloading))
      {
        DownloadManager.getInstance().remove(this.url);
        reset(true);
      }
    }
    else
    {
      reset(true);
    }
  }

  /**
   * true also drops the launcher; UploadRecord passes false on error or stop so it can still show
   * an alert. removeMessages(0) discards broadcasts WatchReceiver already posted, so none of them
   * reach the next watch.
   */
  protected final void reset(boolean paramBoolean)
  {
    this.url = null;
    this.downloadId = -1L;
    if (paramBoolean)
      this.launcher = null;
    this.downloading = false;
    this.watching = false;
    if (this.alertDialog != null)
    {
      if (this.alertDialog.isShowing())
        this.alertDialog.dismiss();
      this.alertDialog = null;
    }
    if (this.progressDialog != null)
    {
      if (this.progressDialog.isShowing())
        this.progressDialog.dismiss();
      this.progressDialog = null;
    }
    this.downloadListener = null;
    this.installCallback = null;
    if (this.receiverRegistered)
    {
      this.context.unregisterReceiver(this.receiver);
      this.receiver = null;
      this.receiverRegistered = false;
    }
    this.handler.removeMessages(0);
  }

  public final boolean watchDownload(int paramInt, String paramString1, String paramString2, InstallCompleteCallback paramInstallCompleteCallback, ActivityLauncher paramActivityLauncher)
  {
    // A running watch is ended first through cancelDownload, so its download is hidden or removed
    // according to its own canHide.
    if (this.watching)
    {
      if (DebugLog.isDebugLogging())
        DebugLog.d("DownloadProgressWatcher", "one download watch is interruptted by another");
      cancelDownload();
    }
    // reset also clears downloadId and both callbacks; the new watch's state is set only after it.
    reset(true);
    this.downloading = true;
    this.watching = true;
    this.listenInstall = true;
    this.showHideButton = true;
    this.canHide = true;
    this.url = paramString1;
    this.installCallback = paramInstallCompleteCallback;
    this.launcher = paramActivityLauncher;
    this.title = paramString2;
    this.type = paramInt;
    registerWatchReceiver();
    showDownloadDialog();
    this.downloadId = -1L;
    // Always returns true.
    return true;
  }

  public final boolean watchDownload(int paramInt, String paramString1, String paramString2, boolean paramBoolean, DownloadListener paramDownloadListener, ActivityLauncher paramActivityLauncher)
  {
    if (this.watching)
    {
      if (DebugLog.isDebugLogging())
        DebugLog.d("DownloadProgressWatcher", "one download watch is interruptted by another");
      cancelDownload();
    }
    reset(true);
    this.listenInstall = false;
    // showHideButton follows canHide, so a non-hideable watch offers only the cancel button.
    this.canHide = paramBoolean;
    this.showHideButton = this.canHide;
    this.url = paramString1;
    this.downloadListener = paramDownloadListener;
    this.launcher = paramActivityLauncher;
    this.title = paramString2;
    this.type = paramInt;
    registerWatchReceiver();
    showDownloadDialog();
    this.downloading = true;
    this.watching = true;
    this.downloadId = -1L;
    return true;
  }

  public final void removeDownload()
  {
    if ((this.watching) && (this.downloading))
    {
      // Removes by url, which is set even before downloadId is learned.
      DownloadManager.getInstance().remove(this.url);
      reset(true);
    }
  }

  public final void hideDownload()
  {
    if ((this.watching) && (this.downloading) && (this.canHide))
    {
      // Passes both downloadId, still -1 if no broadcast has matched yet, and url; reset then ends
      // the watch.
      DownloadManager.getInstance().changeVisibility(this.downloadId, this.url, true);
      reset(true);
    }
  }

  public final boolean isWatching()
  {
    return this.watching;
  }

  /** Watches a download with a listener: the form callers of the settings use (watchDownload). */
  public final boolean register(int paramInt, String paramString1, String paramString2, boolean paramBoolean, DownloadListener paramDownloadListener, ActivityLauncher paramActivityLauncher)
  {
    return watchDownload(paramInt, paramString1, paramString2, paramBoolean, paramDownloadListener, paramActivityLauncher);
  }

  /** The watched download goes on in the background: its progress dialog is hidden. */
  public final void start()
  {
    hideDownload();
  }

  public final boolean isDownloading()
  {
    return (this.watching) && (this.downloading);
  }

  /** The user leaves the watch: a hideable download goes on hidden, another one is removed. */
  public final void cancel()
  {
    cancelDownload();
  }

  public final void dismiss()
  {
    cancelDownload();
  }

  /** The owner goes away: dialogs and the receiver are dropped, the download itself goes on. */
  public final void release()
  {
    reset(true);
  }
}
