package unnamed;

import com.iflytek.util.log.Logging;

/**
 * The log of the web and speech code: Logging under the names these callers use.
 */
public final class Logger extends Logging {
    private Logger() {
    }

    public static void setEnabled(boolean enabled) {
        setDebugLogging(enabled);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
