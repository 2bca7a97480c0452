package com.iflytek.util;

import android.graphics.Rect;

/**
 * Rects as the skin ini files write them.
 */
public final class RectUtil {

    private RectUtil() {
    }

    /** "left,top,right,bottom". */
    public static String rectToString(Rect rect) {
        if (rect == null) {
            return "";
        }
        return rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
    }
}
