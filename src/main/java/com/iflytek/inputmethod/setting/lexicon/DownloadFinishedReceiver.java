/*
 * Handles finished-download broadcasts. For type 2, the type startDownload uses, it calls
 * changeVisibility with false for that download id. It then queues a DictInstallTask for the
 * downloaded file.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.download.DownloadManager;
import com.iflytek.thread.WorkThreadManager;

final class DownloadFinishedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.iflytek.download.finished".equals(intent.getAction())) {
            final int type = intent.getIntExtra("type", 0);

            // Broadcasts with other types are ignored.
            if (type == 2) {
                final long requestId = intent.getLongExtra("id", -1);
                DownloadManager.getInstance().changeVisibility(requestId, null, false);

                final String dictFile = intent.getStringExtra("file_path");
                // onReceive should return quickly, so installation runs as a background task.
                WorkThreadManager.executeTaskInBackground(new DictInstallTask(owner, dictFile));
            }
        }
    }

    DownloadFinishedReceiver(ClassDictView owner)
    {
        this.owner = owner;
    }

    private final ClassDictView owner;
}
