/*
 * Tells whether a key code is in a fixed set: -1068 to -1064, -1095, or -1114 to -1111.
 */
package com.iflytek.inputmethod.newui.entity.util;

public final class KeyCodeUtil {
    public static boolean isSpecialKeyCode(final int code) {
        return (code < -1063 && code > -1069) || code == -1095 || code == -1111 || code == -1112 || code == -1113 || code == -1114;
    }
}
