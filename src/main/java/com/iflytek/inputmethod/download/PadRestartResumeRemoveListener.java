/*
 * Maps items 0, 1 and 2 of the selected download's dialog to DownloadManager restart, resume and
 * remove, each keyed by the download id, and ignores other indices. selectedInfo is read at click
 * time, so it must stay set while the dialog shows.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

import com.iflytek.download.DownloadManager;

final class PadRestartResumeRemoveListener
  implements DialogInterface.OnClickListener
{
  final PadDownloadActivity activity;

  PadRestartResumeRemoveListener(PadDownloadActivity paramPadDownloadActivity)
  {
    this.activity = paramPadDownloadActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramInt == 0)
      DownloadManager.getInstance().restart(this.activity.selectedInfo.getId());
    else if (paramInt == 1)
      DownloadManager.getInstance().resume(this.activity.selectedInfo.getId());
    else if (paramInt == 2)
      DownloadManager.getInstance().remove(this.activity.selectedInfo.getId());
  }
}
