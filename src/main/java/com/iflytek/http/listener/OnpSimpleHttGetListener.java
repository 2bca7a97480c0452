package com.iflytek.http.listener;

import java.io.InputStream;

/**
 * Result of an asynchronous simple GET: the open body stream, or an error.
 */
public interface OnpSimpleHttGetListener {
    void onData(InputStream is);

    void onError(int errorCode, String message);
}
