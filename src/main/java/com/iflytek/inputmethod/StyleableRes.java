package com.iflytek.inputmethod;

/**
 * Attribute sets read with obtainStyledAttributes. KeyMap: index 0 keys, 1 keyCode, 2 keyValue
 * (declared in that order, so their ids rise in that order too).
 */
public final class StyleableRes {
    public static int[] KeyMap = R.styleable.KeyMap;
}
