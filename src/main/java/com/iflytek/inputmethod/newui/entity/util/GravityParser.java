/*
 * Turns a gravity string of words joined by "|" into an int of bit flags. Case does not matter,
 * and unknown words add nothing. If the string does not split into words, the result is 0.
 */
package com.iflytek.inputmethod.newui.entity.util;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

public final class GravityParser {
    public static int parseGravity(String value) {
        String[] words = SkinUtils.split(value, '|');
        int cumulativeGravity = 0;
        if (words != null) {
            if (words.length == 1 && words[0].equalsIgnoreCase("center")) {
                // A lone "center" gets its value directly, skipping the narrowing below.
                cumulativeGravity = 1114112;
            } else {
                for (String word : words) {
                    if (word.equalsIgnoreCase("left")) {
                        cumulativeGravity |= 1;
                    } else if (word.equalsIgnoreCase("right")) {
                        cumulativeGravity |= 0x100;
                    } else if (word.equalsIgnoreCase("bottom")) {
                        cumulativeGravity |= 0x1000;
                    } else if (word.equalsIgnoreCase("top")) {
                        cumulativeGravity |= 0x10;
                    } else if (word.equalsIgnoreCase("center")) {
                        cumulativeGravity |= 0x110000;
                    }
                }

                // Combined with a side, "center" is narrowed to one of the fixed gravities below.
                if ((cumulativeGravity & 0x110000) == 1114112) {
                    // The left bit is checked first, then right, top and bottom, so
                    // "left|top|center" gives the left result. "right|center" gives 1048832.
                    // "center|center" has no side set and keeps both center bits.
                    boolean horizontalCentered = (cumulativeGravity & 1) != 0;

                    if (horizontalCentered) {
                        cumulativeGravity = 1048577;
                    } else if ((cumulativeGravity & 0x100) != 0) {
                        cumulativeGravity = 1048832;
                    } else if ((cumulativeGravity & 0x10) != 0) {
                        cumulativeGravity = 65552;
                    } else if ((cumulativeGravity & 0x1000) != 0) {
                        cumulativeGravity = 69632;
                    }
                }
            }
        }

        return cumulativeGravity;
    }
}
