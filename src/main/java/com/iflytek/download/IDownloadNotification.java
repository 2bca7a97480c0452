package com.iflytek.download;

import java.util.Collection;

/**
 * Shows the state of downloads to the user (the app's notifications).
 */
public interface IDownloadNotification {
    void updateNotification(DownloadInfo info);

    void updateNotification(Collection infos);

    void cancelNotification(long downloadId);

    void cancelAllNotification();
}
