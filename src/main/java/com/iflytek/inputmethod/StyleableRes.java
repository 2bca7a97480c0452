package com.iflytek.inputmethod;

/**
 * Attribute sets read with obtainStyledAttributes. KeyMap: index 0 keys, 1 keyCode, 2 keyValue
 * (declared in that order, so their ids rise in that order too). RADIO_GROUP_PREFERENCE: 0 keys,
 * 1 titles, 2 summaries, 3 values, 4 selected value. PREVIEW_LIST_PREFERENCE: 0 playSoundEffects.
 */
public final class StyleableRes {
    public static int[] KeyMap = R.styleable.KeyMap;
    public static int[] RADIO_GROUP_PREFERENCE = R.styleable.RadioGroupPreference;
    public static int[] PREVIEW_LIST_PREFERENCE = R.styleable.PreviewListPreference;
}
