/*
 * Keeps the pad download list and its open dialog in step with download broadcasts. Progress
 * broadcasts patch the list in place and redraw the adapter. Error, removed, all-removed, pending
 * and waiting broadcasts, or a list not yet loaded, trigger a full refresh. An error for a url
 * that DownloadManager no longer finds is also shown as a toast. Afterwards, with an entry
 * selected, the dialog is dismissed once that entry has vanished or has moved between stopped and
 * not stopped; with nothing selected, a showing dialog closes once the list has entries.
 */
package com.iflytek.inputmethod.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.download.DownloadStatus;
import com.iflytek.util.DebugLog;

import java.util.Iterator;

final class PadTaskReceiver extends BroadcastReceiver
{
  final PadDownloadActivity activity;

  PadTaskReceiver(PadDownloadActivity paramPadDownloadActivity)
  {
    this.activity = paramPadDownloadActivity;
  }

  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    boolean bool3;
    String str = paramIntent.getAction();
    // For these actions, or when no list has been loaded yet, the list is rebuilt instead of being
    // patched in place.
    if ((!"com.iflytek.download.error".equals(str)) && (!"com.iflytek.download.removed".equals(str)) && (!"com.iflytek.download.allremoved".equals(str)) && (!"com.iflytek.download.pendding".equals(str)) && (!"com.iflytek.download.waiting".equals(str)) && (this.activity.downloadInfos != null))
    {
      PadDownloadActivity.updateDownloadInfo(this.activity, paramIntent);
      ((BaseAdapter)this.activity.getListAdapter()).notifyDataSetChanged();
    }
    else
    {
      this.activity.refreshList();
      if ("com.iflytek.download.error".equals(str))
      {
        String str1 = paramIntent.getStringExtra("url");
        // The toast appears only when query finds nothing for the failed url; duration 1 is
        // Toast.LENGTH_LONG.
        if (DownloadManager.getInstance().query(str1) == null)
        {
          int k = paramIntent.getIntExtra("error_code", -1);
          Toast.makeText(this.activity, DownloadProcessor.getErrorMessage(this.activity, k), 1).show();
        }
      }
    }
    // The selected entry's id is looked up in the current list, so its earlier status can be
    // compared with its present one.
    if (this.activity.selectedInfo != null)
    {
      DownloadInfo localDownloadInfo1 = null;
      Iterator localIterator = this.activity.downloadInfos.iterator();
      while (localIterator.hasNext())
      {
        DownloadInfo localDownloadInfo2 = (DownloadInfo)localIterator.next();
        if (localDownloadInfo2.getId() != this.activity.selectedInfo.getId())
          continue;
        localDownloadInfo1 = localDownloadInfo2;
        break;
      }
      if (localDownloadInfo1 == null)
      {
        DebugLog.d(PadDownloadActivity.TAG, "selected download info deleted");
        // The selected entry has left the list, so its dialog no longer has a subject.
        bool3 = true;
      }
      else
      {
        boolean bool1 = DownloadStatus.isStatusStopped(this.activity.selectedInfo.getStatus());
        boolean bool2 = DownloadStatus.isStatusStopped(localDownloadInfo1.getStatus());
        DebugLog.d(PadDownloadActivity.TAG, "selected status stopped = " + bool1 + " found status stopped = " + bool2);
        // Only a change in the stopped state counts: for example, a selected entry that was not
        // stopped and is now found stopped gives true and closes the dialog, while progress within
        // the same state keeps the dialog open.
        if (DownloadStatus.isStatusStopped(this.activity.selectedInfo.getStatus()) != DownloadStatus.isStatusStopped(localDownloadInfo1.getStatus()))
        {
          DebugLog.d(PadDownloadActivity.TAG, "selected download info change status");
          bool3 = true;
        }
        else
        {
          bool3 = false;
        }
      }
      DebugLog.d(PadDownloadActivity.TAG, "need dismiss dialog = " + bool3);
      if ((bool3) && (this.activity.dialog != null))
      {
        this.activity.dialog.dismiss();
        PadDownloadActivity.clearDialog(this.activity);
      }
      // Returning here skips the no-selection branch below.
      return;
    }
    // With nothing selected, a showing dialog is closed once the list has at least one entry.
    if ((this.activity.dialog != null) && (this.activity.dialog.isShowing()) && (this.activity.downloadInfos != null) && (!this.activity.downloadInfos.isEmpty()))
    {
      this.activity.dialog.dismiss();
      PadDownloadActivity.clearDialog(this.activity);
    }
  }
}
