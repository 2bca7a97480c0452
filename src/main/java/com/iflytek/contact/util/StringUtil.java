package com.iflytek.contact.util;

/**
 * Text helpers of the contact queries.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Strips what a dialled number may carry before the subscriber number: spaces, dashes and
     * brackets, the country code (+86 / 0086) and the IP-call prefixes 17951, 17911, 12593.
     */
    public static String filterFixedNumber(String text) {
        if (text == null) {
            return null;
        }
        String s = text.replaceAll("[\\s\\-()]", "");
        if (s.startsWith("+86")) {
            s = s.substring(3);
        } else if (s.startsWith("0086")) {
            s = s.substring(4);
        }
        for (String prefix : new String[] { "17951", "17911", "12593" }) {
            if (s.startsWith(prefix) && s.length() > prefix.length() + 6) {
                s = s.substring(prefix.length());
                break;
            }
        }
        return s;
    }

    /** Puts the SQL wildcard % between the characters, so "ab" matches "a b" and "a-b". */
    public static String addWildcard(String text) {
        if (text == null || text.length() < 2) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                sb.append('%');
            }
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }
}
