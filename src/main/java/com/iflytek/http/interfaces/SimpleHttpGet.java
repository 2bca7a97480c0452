package com.iflytek.http.interfaces;

import com.iflytek.http.listener.OnpSimpleHttGetListener;

/**
 * A plain GET: on a worker thread with a listener, or on the caller's thread with an executor.
 */
public interface SimpleHttpGet {
    void getAsynchro(String url, OnpSimpleHttGetListener listener);

    void getSynchro(String url, SimpleGetObjectExecutor executor);

    void shutdownClient();
}
