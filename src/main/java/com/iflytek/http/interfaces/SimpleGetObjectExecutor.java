package com.iflytek.http.interfaces;

import java.io.InputStream;

/**
 * Consumes the body of a synchronous GET while the connection is open, or hears its error.
 */
public interface SimpleGetObjectExecutor {
    void execute(InputStream is);

    void occurError(int errorCode, String message);
}
