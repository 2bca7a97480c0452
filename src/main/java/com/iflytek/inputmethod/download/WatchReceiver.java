/*
 * Receives download and install broadcasts for a DownloadCallback and keeps only those for the
 * watched download. It forwards them as what-0 messages to the callback's handler, so the handler
 * does the work and reset can discard any still queued.
 */
package com.iflytek.inputmethod.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.util.DebugLog;

final class WatchReceiver extends BroadcastReceiver
{
  final DownloadCallback callback;

  private WatchReceiver(DownloadCallback paramDownloadCallback)
  {
    this.callback = paramDownloadCallback;
  }

  WatchReceiver(DownloadCallback paramDownloadCallback, byte paramByte)
  {
    this(paramDownloadCallback);
  }

  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (DebugLog.isDebugLogging())
      DebugLog.d("DownloadProgressWatcher", "BroadcastReceiver onReceive, intent's action " + paramIntent.getAction());
    // The broadcast is skipped when nothing is watched or reset has already cleared url.
    if ((!(this.callback.watching)) || (this.callback.url == null))
      return;
    String str = paramIntent.getStringExtra("url");
    long l = paramIntent.getLongExtra("id", -1L);
    // once an id is known, match by id; otherwise match by url and remember the id
    if (this.callback.downloadId > -1L)
    {
      if (this.callback.downloadId != l)
        return;
    }
    else
    {
      if (!(this.callback.url.equals(str)))
        return;
      // For example, the first broadcast with the watched url and id 42 stores 42, and later
      // broadcasts must carry id 42 whatever url they have.
      this.callback.downloadId = l;
    }
    if (!(this.callback.receiverRegistered))
      return;
    this.callback.handler.sendMessage(this.callback.handler.obtainMessage(0, paramIntent));
  }
}
