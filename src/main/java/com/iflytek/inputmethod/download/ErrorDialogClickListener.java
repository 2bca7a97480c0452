/*
 * Click handler for the decision dialog UploadRecord shows on a download error. Only button -2
 * acts: it opens the pad or phone download list through the watch's launcher, then drops the
 * launcher. It relies on reset(false) having kept that launcher.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

import com.iflytek.inputmethod.pad.AppPlatform;

final class ErrorDialogClickListener
  implements DialogInterface.OnClickListener
{
  final UploadRecord record;

  ErrorDialogClickListener(UploadRecord paramUploadRecord)
  {
    this.record = paramUploadRecord;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramInt != -2)
      return;
    // open the download list matching the device type
    this.record.callback.launcher.launchActivity(this.record.callback.context, AppPlatform.isPad() ? PadDownloadActivity.class : DownloadActivity.class);
    this.record.callback.launcher = null;
  }
}
