/*
 * Cancel handler for the install-progress dialog: cancelling it ends the watch and drops the
 * launcher, except when the watch's type is 7.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

final class CancelInstallListener
  implements DialogInterface.OnCancelListener
{
  final DownloadCallback callback;

  CancelInstallListener(DownloadCallback paramDownloadCallback)
  {
    this.callback = paramDownloadCallback;
  }

  public final void onCancel(DialogInterface paramDialogInterface)
  {
    if (this.callback.type != 7)
      this.callback.reset(true);
  }
}
