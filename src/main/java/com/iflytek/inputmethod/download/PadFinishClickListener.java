/*
 * Click handler that finishes the owning pad download activity whichever button is pressed,
 * because the clicked index is ignored.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

final class PadFinishClickListener
  implements DialogInterface.OnClickListener
{
  final PadDownloadActivity activity;

  PadFinishClickListener(PadDownloadActivity paramPadDownloadActivity)
  {
    this.activity = paramPadDownloadActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.finish();
  }
}
