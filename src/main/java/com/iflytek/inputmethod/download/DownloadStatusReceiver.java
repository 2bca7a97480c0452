/*
 * Reacts to download broadcasts so the activity's list and open dialog stay consistent. The listed
 * error, removal, state and reset actions, or a list not yet loaded, cause a full reload. Any
 * other action patches one entry from the intent and redraws. Afterwards, if a download is
 * selected, the open dialog is closed when that download has gone or has moved between stopped and
 * not stopped.
 */
package com.iflytek.inputmethod.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.download.DownloadStatus;
import com.iflytek.util.DebugLog;

final class DownloadStatusReceiver extends BroadcastReceiver
{
    final DownloadActivity activity;

    DownloadStatusReceiver(DownloadActivity activity)
    {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ("com.iflytek.download.error".equals(action)
                || "com.iflytek.download.removed".equals(action)
                || "com.iflytek.download.allremoved".equals(action)
                || "com.iflytek.download.pendding".equals(action)
                || "com.iflytek.download.waiting".equals(action)
                || "com.iflytek.download.stopped".equals(action)
                || "com.iflytek.download.allreset".equals(action)
                || this.activity.downloads == null)
        {
            this.activity.refreshList();
            if ("com.iflytek.download.error".equals(action))
            {
                // The error toast is shown only when the manager no longer knows the failed URL;
                // -1 is used when the intent carries no error code.
                String url = intent
                        .getStringExtra("url");
                if (DownloadManager.getInstance().query(url) == null)
                {
                    int errCode = intent
                            .getIntExtra(
                                    "error_code",
                                    -1);
                    Toast.makeText(this.activity, DownloadProcessor.getErrorMessage(
                            this.activity, errCode), Toast.LENGTH_LONG).show();
                }
            }
        }
        else
        {
            // Updates a single entry from the intent instead of reloading the whole list.
            DownloadActivity.updateDownloadInfo(this.activity, intent);
            this.activity.adapter.notifyDataSetChanged();
        }

        if (this.activity.selectedInfo != null)
        {
            DownloadInfo newInfo = null;
            // The selected snapshot is matched to the list by id, not by reference, to find its
            // current copy.
            if (this.activity.downloads != null)
            for (DownloadInfo o : this.activity.downloads)
            {
                if (o != null)
                {
                    long id = o.getId();
                    if (id == this.activity.selectedInfo.getId())
                    {
                        newInfo = o;
                        break;
                    }
                }
            }
            
            boolean needDismiss = false;
            // With no list loaded the state is unknown, so the dialog is left open.
            if (this.activity.downloads == null)
            {
                needDismiss = false;
            }
            else if (newInfo == null)
            {
                DebugLog.d("DownloadActivity", "selected download info deleted");
                needDismiss = true;
            }
            else
            {
                DebugLog.d("DownloadActivity", "selected status stopped = " + DownloadStatus.isStatusStopped(this.activity.selectedInfo.getStatus()) + " found status stopped = " + DownloadStatus.isStatusStopped(newInfo.getStatus()));
                boolean oldStopped = DownloadStatus.isStatusStopped(this.activity.selectedInfo.getStatus());
                boolean newStopped = DownloadStatus.isStatusStopped(newInfo.getStatus());
                // XOR is true only when exactly one side is stopped, for example stopped to
                // running; a change of status within the same side keeps the dialog.
                if (oldStopped ^ newStopped)
                {
                    DebugLog.d("DownloadActivity", "selected download info change status");
                    needDismiss = true;
                }
            }

            DebugLog.d("DownloadActivity", "need dismiss dialog = " + needDismiss);
            if (needDismiss)
            {
                if (this.activity.dialog != null)
                {
                    this.activity.dialog.dismiss();
                    DownloadActivity.clearDialog(activity);
                }
            }
        }
        else if (this.activity.dialog != null && this.activity.dialog.isShowing()
                && this.activity.downloads != null && !this.activity.downloads.isEmpty())
        {
            this.activity.dialog.dismiss();
            DownloadActivity.clearDialog(activity);
        }
    }
}
