/*
 * Dismiss handler for a pad download-list dialog: every time the dialog closes, whatever closed
 * it, the activity is passed to PadDownloadActivity.clearSelectedInfo.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

final class PadDismissListener
  implements DialogInterface.OnDismissListener
{
  final PadDownloadActivity activity;

  PadDismissListener(PadDownloadActivity paramPadDownloadActivity)
  {
    this.activity = paramPadDownloadActivity;
  }

  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    PadDownloadActivity.clearSelectedInfo(this.activity);
  }
}
