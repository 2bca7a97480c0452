package com.iflytek.util;

import java.util.Locale;

/**
 * Sizes for display.
 */
public final class DateTimeUtil {

    private DateTimeUtil() {
    }

    /** A byte count as "12.3KB", "4.5MB", ... */
    public static String getSize(long bytes) {
        if (bytes >= 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fGB", bytes / (1024f * 1024 * 1024));
        }
        if (bytes >= 1024L * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024));
        }
        if (bytes >= 1024L) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return bytes + "B";
    }
}
