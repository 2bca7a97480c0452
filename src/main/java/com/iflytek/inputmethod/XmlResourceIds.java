package com.iflytek.inputmethod;

/**
 * Id of the fuzzy pinyin preference screen (an xml resource); the same id as StringRes.
 */
public final class XmlResourceIds {
    public static int input_settings_fuzzy = StringRes.input_settings_fuzzy;
}
