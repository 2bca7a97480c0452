/*
 * Cancel handler that finishes the owning pad download activity, so cancelling the dialog closes
 * the whole screen and not just the dialog.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

final class PadFinishCancelListener
  implements DialogInterface.OnCancelListener
{
  final PadDownloadActivity activity;

  PadFinishCancelListener(PadDownloadActivity paramPadDownloadActivity)
  {
    this.activity = paramPadDownloadActivity;
  }

  public final void onCancel(DialogInterface paramDialogInterface)
  {
    this.activity.finish();
  }
}
