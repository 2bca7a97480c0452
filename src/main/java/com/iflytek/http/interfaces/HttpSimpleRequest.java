package com.iflytek.http.interfaces;

import com.iflytek.http.listener.OnHttpRequestListener;

/**
 * A request whose whole response body is handed to the listener as bytes.
 */
public interface HttpSimpleRequest {
    void setSubSection(boolean subSection);

    void setOnHttpRequestListener(OnHttpRequestListener listener);

    void post(String url, byte[] data);

    void post(String url, DataReader reader);

    void get(String url);

    void cancel();

    long getId();

    int getType();
}
