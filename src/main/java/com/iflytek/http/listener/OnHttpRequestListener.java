package com.iflytek.http.listener;

import com.iflytek.http.interfaces.HttpSimpleRequest;

/**
 * Result of a simple request, called on its worker thread.
 */
public interface OnHttpRequestListener {
    void onResult(byte[] data, HttpSimpleRequest request);

    void onError(int errorCode, String message, HttpSimpleRequest request);
}
