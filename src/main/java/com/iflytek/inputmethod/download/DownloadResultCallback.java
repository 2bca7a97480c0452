package com.iflytek.inputmethod.download;

/**
 * Receives the outcome of a download that is installed when it finishes (the hot-word file, type 6):
 * its id and type, 0 or an error code, its URL and the path of the file. The watcher reports it as
 * the install_complete of the download.
 */
public interface DownloadResultCallback extends InstallCompleteCallback {
    public void onDownloadResult(long id, int type, int errorCode, String url, String path);

    @Override
    default void onInstallComplete(long id, int type, int result, String url, String path) {
        onDownloadResult(id, type, result, url, path);
    }
}
