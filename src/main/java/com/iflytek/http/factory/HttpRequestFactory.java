package com.iflytek.http.factory;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.http.interfaces.HttpSimpleRequest;
import com.iflytek.http.interfaces.SimpleHttpGet;
import com.iflytek.http.transfer.ByteArrayRequestTask;
import com.iflytek.http.transfer.FileDownloadTask;
import com.iflytek.http.transfer.HttpGetTask;

/**
 * Creates the app's HTTP requests, each set up with the proxy of the given context.
 */
public final class HttpRequestFactory {

    private HttpRequestFactory() {
    }

    public static SimpleHttpGet newSimpleGetInstance(HttpContext context) {
        HttpGetTask task = new HttpGetTask();
        if (context != null) {
            task.setProxyHost(context.getHttpHost());
            task.setCredentials(context.getUserPasswordCred());
        }
        return task;
    }

    public static HttpSimpleRequest newSimpleRequestInstance(long id, int type, HttpContext context) {
        return new ByteArrayRequestTask(id, type, context);
    }

    public static HttpDownload newDownloadRequestInstance(int type, HttpContext context) {
        return new FileDownloadTask(System.currentTimeMillis(), type, context);
    }

    /**
     * The retry count and interval some callers give are not used: a failed download is reported
     * to its listener, which decides whether to start it again.
     */
    public static HttpDownload newDownloadRequestInstance(int type, int retryCount, int retryInterval,
            HttpContext context) {
        return newDownloadRequestInstance(type, context);
    }
}
