/*
 * Maps each ThemeInfo.LayoutSupport ordinal to a case index: INTERNAL_REPLACE 1, NO_REPLACE 2,
 * UNIVERSAL_REPALCE 3, and any other constant 0. Each assignment is guarded, so a constant that is
 * absent at run time is skipped and its entry stays 0.
 */
package com.iflytek.inputmethod.newui.view.skin;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;

final class LayoutSupportSwitchMap {

    // case index of each layout support mode, by ordinal
    static final int[] LAYOUT_SUPPORT_CASES = new int[ThemeInfo.LayoutSupport.values().length];

    static {
        try {
            LAYOUT_SUPPORT_CASES[ThemeInfo.LayoutSupport.INTERNAL_REPLACE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            LAYOUT_SUPPORT_CASES[ThemeInfo.LayoutSupport.NO_REPLACE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            LAYOUT_SUPPORT_CASES[ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
