/*
 * Broadcast receiver tied to a DownloadEventReporter that passes only intents whose type extra
 * equals 8 to the static DownloadEventReporter.logDownloadEvent. A missing type extra reads as 0,
 * so such intents are ignored.
 */
package com.iflytek.inputmethod.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadEventReceiver extends BroadcastReceiver
{
  final DownloadEventReporter reporter;

  private DownloadEventReceiver(DownloadEventReporter paramDownloadEventReporter)
  {
    this.reporter = paramDownloadEventReporter;
  }

  DownloadEventReceiver(DownloadEventReporter paramDownloadEventReporter, byte paramByte)
  {
    this(paramDownloadEventReporter);
  }

  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (paramIntent.getIntExtra("type", 0) == 8)
      DownloadEventReporter.logDownloadEvent(paramIntent);
  }
}
