package com.iflytek.http.transfer;

import android.content.Context;
import android.util.Base64;

import com.iflytek.http.interfaces.DataReader;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.log.Logging;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.auth.Credentials;

/**
 * Runs one HTTP request at a time for its task on a worker thread and feeds the response to it:
 * onStart with the headers, onData per chunk, then onComplete, or onError with a code
 * (801701 bad request, 801702 network failure, 801703 bad data, or the HTTP status). Nothing is
 * reported once cancel() was called.
 */
final class HttpConnector {

    private static final String TAG = "HttpConnector";
    private static final int TIMEOUT = 20000;
    private static final int BUFFER_SIZE = 8192;

    private final Context context;
    private final HttpTask task;
    private HttpHost proxyHost;
    private Credentials credentials;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    HttpConnector(Context context, HttpTask task) {
        this.context = context;
        this.task = task;
    }

    void setProxyHost(HttpHost proxyHost) {
        this.proxyHost = proxyHost;
    }

    void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    void get(String url) {
        start(new Request(url, null, null, false, 0));
    }

    void post(String url, byte[] data) {
        start(new Request(url, data != null ? data : new byte[0], null, false, 0));
    }

    void post(String url, DataReader reader, boolean subSection) {
        start(new Request(url, null, reader, subSection, 0));
    }

    /** GET from offset on (a Range request when offset > 0); params, if any, are sent as a POST body. */
    void download(String url, long offset, String params) {
        byte[] body = params != null && params.length() > 0 ? params.getBytes() : null;
        start(new Request(url, body, null, false, offset));
    }

    /**
     * Stops the request at once. The connection is closed on a thread of its own: disconnect()
     * waits while the reading thread is blocked on a stalled server, and the caller (the download
     * service's worker, pausing a task) must not wait for that.
     */
    void cancel() {
        cancelled = true;
        final HttpURLConnection c = connection;
        if (c != null) {
            Thread closer = new Thread(new Runnable() {
                @Override
                public void run() {
                    c.disconnect();
                }
            }, TAG);
            closer.setDaemon(true);
            closer.start();
        }
    }

    private void start(Request request) {
        cancelled = false;
        WorkThreadManager.executeTaskInPool(request);
    }

    private HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection c;
        if (proxyHost != null) {
            int port = proxyHost.getPort() > 0 ? proxyHost.getPort() : 80;
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost.getHostName(), port));
            c = (HttpURLConnection) url.openConnection(proxy);
            if (credentials != null && credentials.getUserPrincipal() != null) {
                String auth = credentials.getUserPrincipal().getName() + ":"
                        + (credentials.getPassword() != null ? credentials.getPassword() : "");
                c.setRequestProperty("Proxy-Authorization",
                        "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
            }
        } else {
            c = (HttpURLConnection) url.openConnection();
        }
        c.setConnectTimeout(TIMEOUT);
        c.setReadTimeout(TIMEOUT);
        c.setInstanceFollowRedirects(true);
        c.setRequestProperty("User-Agent", "Android/InputMethod");
        return c;
    }

    private void fail(int code, String message) {
        if (!cancelled) {
            task.onError(code, message);
        }
    }

    private final class Request extends WorkTask {
        private final String url;
        private final byte[] body;
        private final DataReader reader;
        private final boolean chunked;
        private final long offset;

        Request(String url, byte[] body, DataReader reader, boolean chunked, long offset) {
            this.url = url;
            this.body = body;
            this.reader = reader;
            this.chunked = chunked;
            this.offset = offset;
        }

        @Override
        protected void execute() {
            HttpURLConnection c = null;
            InputStream in = null;
            try {
                URL u;
                try {
                    u = new URL(url);
                } catch (MalformedURLException e) {
                    fail(801701, e.getMessage());
                    return;
                }
                c = open(u);
                connection = c;
                if (cancelled) {
                    return;
                }
                if (offset > 0) {
                    c.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                byte[] data = body;
                if (reader != null) {
                    data = reader.read();
                    if (data == null) {
                        fail(801703, "no data to post");
                        return;
                    }
                }
                if (data != null) {
                    c.setDoOutput(true);
                    c.setRequestMethod("POST");
                    if (chunked) {
                        c.setChunkedStreamingMode(BUFFER_SIZE);
                    } else {
                        c.setFixedLengthStreamingMode(data.length);
                    }
                    OutputStream out = c.getOutputStream();
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                }
                int status = c.getResponseCode();
                if (cancelled) {
                    return;
                }
                if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                    fail(status, "http status " + status);
                    return;
                }
                if (offset > 0 && status != HttpURLConnection.HTTP_PARTIAL) {
                    fail(801703, "server does not resume at byte " + offset);
                    return;
                }
                long length = c.getContentLengthLong();
                if (length >= 0 && offset > 0) {
                    length += offset;
                }
                String contentLocation = c.getHeaderField("Content-Location");
                int code = task.onStart(length, c.getContentType() != null ? c.getContentType().split(";")[0].trim() : null,
                        c.getURL().toString(), c.getHeaderField("ETag"), c.getHeaderField("Content-Disposition"),
                        contentLocation);
                if (code != 0) {
                    if (code != -2) {
                        fail(code, task.getErrorMessage());
                    }
                    return;
                }
                in = c.getInputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return;
                    }
                    code = task.onData(buffer, n);
                    if (code != 0) {
                        if (code != -2) {
                            fail(code, task.getErrorMessage());
                        }
                        return;
                    }
                }
                if (!cancelled) {
                    task.onComplete();
                }
            } catch (IOException e) {
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "request failed: " + e);
                }
                fail(801702, e.getMessage());
            } catch (IllegalArgumentException e) {
                fail(801701, e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                if (c != null) {
                    c.disconnect();
                }
                connection = null;
                task.release();
            }
        }
    }
}
