package com.iflytek.inputmethod.newui.entity.data;

/**
 * The part of a key style a candidate display changes per item (StyleData is the implementation).
 */
public interface KeyStyle {
    void setTextColor(int color);
}
