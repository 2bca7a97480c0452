/*
 * Item handler for a dialog about the selected download. Item 0 opens the downloaded file through
 * the activity, item 1 removes the download from DownloadManager by its id, and any other index
 * does nothing.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

import com.iflytek.download.DownloadManager;

final class PadPluginClickListener
  implements DialogInterface.OnClickListener
{
  final PadDownloadActivity activity;

  PadPluginClickListener(PadDownloadActivity paramPadDownloadActivity)
  {
    this.activity = paramPadDownloadActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramInt == 0)
      PadDownloadActivity.openDownloadedFile(this.activity, this.activity.selectedInfo);
    else if (paramInt == 1)
      DownloadManager.getInstance().remove(this.activity.selectedInfo.getId());
  }
}
