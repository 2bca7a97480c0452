package com.iflytek.http.interfaces;

import com.iflytek.http.listener.OnHttpDownloadListener;

/**
 * Downloads a URL into a file. currentPath names a partly downloaded file to resume; otherwise
 * savePath is the folder or file to save to, kept as the exact name when keepSpecifiedPath is set.
 */
public interface HttpDownload {
    void setOnHttpDownloadListener(OnHttpDownloadListener listener);

    void start(String url, String currentPath, String savePath, boolean keepSpecifiedPath, String params);

    /** A fresh download saved under exactly savePath. */
    default void start(String url, String savePath, String params) {
        start(url, null, savePath, true, params);
    }

    void cancel();

    long getId();

    int getType();
}
