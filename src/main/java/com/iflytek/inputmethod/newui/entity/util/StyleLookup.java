/*
 * Finds the style for a key state in a sparse map, stepping down through fallback states until a
 * state has a style.
 */
package com.iflytek.inputmethod.newui.entity.util;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

public final class StyleLookup {
    // Falls back from state 8 to 4, then 2, and finally 1.
    public static StyleData findStyle(final SparseArray styleMap, int keyState) {
        for (;;) {
            StyleData styleData = (StyleData) styleMap.get(keyState);
            if (styleData != null) {
                return styleData;
            }
            // A miss at state 1 ends the search with null.
            if (keyState == 1) {
                return null;
            }
            if (keyState == 8) {
                keyState = 4;
            } else if (keyState == 4) {
                keyState = 2;
            } else {
                keyState = 1;
            }
        }
    }
}
