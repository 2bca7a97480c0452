/*
 * Receives broadcasts about finished and failed config downloads and forwards the request type to
 * the ResultDispatcher that set its dispatcher field.
 */
package com.iflytek.inputmethod.adapter.keyhandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.util.DebugLog;

/**
 * A simple BroadcastReceiver to receive adapter config file download finished
 * and download error notifications
 * 
 */
final class DownloadReceiver extends BroadcastReceiver
{
    /** notifier to get configuration update */
    ResultDispatcher dispatcher;

    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        String action = intent.getAction();
        // A missing "type" extra reads as 0, which the dispatcher maps to neither adapter type 1
        // nor 2.
        int type = intent.getIntExtra("type", 0);

        if ("com.iflytek.download.finished".equals(action))
        {
            if (DebugLog.isDebugLogging())
            {
                DebugLog.d(ResultDispatcher.TAG, "file download finished");
            }
            String filePath = intent.getStringExtra("file_path");
            dispatcher.onDownloadFinished(type, filePath);
        }
        else
        {
            // Any other action is ignored; for an error the code is only logged and the dispatcher
            // is told just the type.
            if ("com.iflytek.download.error".equals(action))
            {
                if (DebugLog.isDebugLogging())
                {
                    DebugLog.d(ResultDispatcher.TAG, "file download error: " + intent.getIntExtra("error_code", 0));
                }
                dispatcher.onDownloadError(type);
            }
        }
    }
}
