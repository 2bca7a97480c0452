package com.iflytek.http.transfer;

/**
 * The receiving side of an HttpConnector request. onStart and onData return 0 to go on, -2 when
 * the task was cancelled, or an error code (then getErrorMessage tells why).
 */
public interface HttpTask {
    long getId();

    int getType();

    int onStart(long length, String mimeType, String url, String etag, String contentDisposition,
            String contentLocation);

    int onData(byte[] content, int length);

    void onComplete();

    void onError(int errorCode, String errorString);

    String getErrorMessage();

    void release();
}
