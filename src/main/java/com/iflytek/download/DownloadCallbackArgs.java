package com.iflytek.download;

/**
 * The end of one download as the worker thread reports it: 0 and the file path, or an error code
 * and its message.
 */
final class DownloadCallbackArgs {
    final int resultCode;
    final String resultDetail;
    final long downloadId;

    DownloadCallbackArgs(int resultCode, String resultDetail, long downloadId) {
        this.resultCode = resultCode;
        this.resultDetail = resultDetail;
        this.downloadId = downloadId;
    }
}
