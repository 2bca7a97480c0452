/*
 * Item handler for a dialog about the selected download: index 0 removes it from DownloadManager
 * by its id, and any other index does nothing. selectedInfo must be set when an item is clicked.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

import com.iflytek.download.DownloadManager;

final class PadRemoveClickListener
  implements DialogInterface.OnClickListener
{
  final PadDownloadActivity activity;

  PadRemoveClickListener(PadDownloadActivity paramPadDownloadActivity)
  {
    this.activity = paramPadDownloadActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramInt == 0)
      DownloadManager.getInstance().remove(this.activity.selectedInfo.getId());
  }
}
