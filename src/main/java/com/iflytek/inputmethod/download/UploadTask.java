/*
 * Button handler for the download progress dialog: -1 hides the download, and -2 removes it and
 * records usage log entries for types 8 and 1001, with two entries for type 8.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

import com.iflytek.logcollection.IFlyLogger;

final class UploadTask
  implements DialogInterface.OnClickListener
{
  final DownloadCallback callback;

  UploadTask(DownloadCallback paramDownloadCallback)
  {
    this.callback = paramDownloadCallback;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramInt == -1)
    {
      this.callback.hideDownload();
    }
    else if (paramInt == -2)
    {
      if (this.callback.type == 8)
        IFlyLogger.collect(8, "key_oplog_action", "DownloadApp_Second_Cancle");
      // reset does not clear type, so the switch below still sees this watch's type after removal.
      this.callback.removeDownload();
      switch (this.callback.type)
      {
      default:
        break;
      case 8:
        IFlyLogger.collect(3, "1052", 1L);
        break;
      case 1001:
        IFlyLogger.collect(3, "1053", 1L);
      }
    }
  }
}
