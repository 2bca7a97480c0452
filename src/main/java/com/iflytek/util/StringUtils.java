package com.iflytek.util;

import java.util.ArrayList;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Splits at each separator not escaped by a backslash; "\" + separator stays in the part as
     * the separator itself. Null or "" gives no parts.
     */
    public static String[] splitNoBackSlashString(String text, String separator) {
        if (text == null || text.length() == 0) {
            return new String[0];
        }
        if (separator == null || separator.length() == 0) {
            return new String[] { text };
        }
        ArrayList<String> parts = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            if (text.charAt(i) == '\\' && text.startsWith(separator, i + 1)) {
                current.append(separator);
                i += 1 + separator.length();
            } else if (text.startsWith(separator, i)) {
                parts.add(current.toString());
                current.setLength(0);
                i += separator.length();
            } else {
                current.append(text.charAt(i));
                i++;
            }
        }
        parts.add(current.toString());
        return parts.toArray(new String[parts.size()]);
    }
}
