package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.drawable.Drawable;

/**
 * The layout of one key cell as a candidate display fills it: its main key's text, icon and
 * style (LayoutData2 is the implementation).
 */
public interface KeyLayoutData {
    /** Text of the main key; null clears it. */
    void setText(String text);

    /** Icon of the main key; null clears it. */
    void setIcon(Drawable icon);

    /** Default style of the main key, or null when the cell has no main key. */
    KeyStyle getStyle();
}
