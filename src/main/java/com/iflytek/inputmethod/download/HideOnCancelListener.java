/*
 * Cancel handler for the download progress dialog: cancelling, for example with the back key,
 * hides the download instead of removing it.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

final class HideOnCancelListener
  implements DialogInterface.OnCancelListener
{
  final DownloadCallback callback;

  HideOnCancelListener(DownloadCallback paramDownloadCallback)
  {
    this.callback = paramDownloadCallback;
  }

  public final void onCancel(DialogInterface paramDialogInterface)
  {
    this.callback.hideDownload();
  }
}
