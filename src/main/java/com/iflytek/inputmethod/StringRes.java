/*
 * Pins fourteen string resource names, in alphabetical order, to the consecutive ids 2131034112
 * through 2131034125. As in the other resource classes, the fields are mutable statics, so callers
 * read the live value rather than a compiled-in constant.
 */
package com.iflytek.inputmethod;

/**
 * String Resource Define Class
 */
public final class StringRes
{
    public static int address_config = 2131034112;
    public static int basic_settings = 2131034113;
    public static int channel_config = 2131034114;
    public static int dictionary_password_settings = 2131034115;
    public static int display_settings = 2131034116;
    public static int handwrite_settings = 2131034117;
    public static int input_method = 2131034118;
    public static int input_settings = 2131034119;
    public static int input_settings_fuzzy = 2131034120;
    public static int keymapping_26key_fuzzy = 2131034121;
    public static int speech_settings = 2131034122;
    public static int traffic_statistics_settings = 2131034123;
    public static int user_center_logined = 2131034124;
    public static int user_center_to_login = 2131034125;
}
