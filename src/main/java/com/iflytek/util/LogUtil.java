package com.iflytek.util;

import com.iflytek.util.log.Logging;

/**
 * Short form of the debug log used by the web components.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Logging.i(tag, msg);
    }
}
