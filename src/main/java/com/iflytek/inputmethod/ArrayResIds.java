package com.iflytek.inputmethod;

/**
 * Array resources by the name the SMS recommendation uses.
 */
public final class ArrayResIds {
    public static int sms_content = R.array.sms_content;
}
