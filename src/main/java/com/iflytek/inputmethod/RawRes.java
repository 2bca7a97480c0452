/*
 * Pins six raw resource names to the consecutive ids 2131099648 through 2131099653; the guide
 * field here is unrelated to LayoutRes.guide.
 */
package com.iflytek.inputmethod;

/**
 * Raw Resource Define Class
 */
public final class RawRes 
{
    public static int cphrase_default = 2131099648;
    public static int en_map = 2131099649;
    public static int guide = 2131099650;
    public static int key_sym = 2131099651;
    public static int py_map = 2131099652;
    public static int st_map = 2131099653;
}
