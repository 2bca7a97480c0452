package com.iflytek.inputmethod.download;

/**
 * Receives the outcome of a download: its id and type, 0 or an error code, its URL and the
 * path of the downloaded file.
 */
public interface DownloadResultCallback {
    public void onDownloadResult(long id, int type, int errorCode, String url, String path);
}
