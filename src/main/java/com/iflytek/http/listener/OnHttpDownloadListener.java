package com.iflytek.http.listener;

import com.iflytek.http.interfaces.HttpDownload;

/**
 * Events of a file download, called on the download's worker thread.
 */
public interface OnHttpDownloadListener {
    /** The response arrived: total length, MIME type, the file being written, and the ETag. */
    void onStart(long length, String mimeType, String filePath, String etag, HttpDownload download);

    void onProgress(long currentBytes, int percent, HttpDownload download);

    void onFinish(String filePath, HttpDownload download);

    void onError(int errorCode, String message, HttpDownload download);
}
