package com.iflytek.inputmethod;

/**
 * Ids of the preference screens (xml resources) by the name some settings pages use; the same
 * ids as StringRes.
 */
public final class XmlRes {
    public static int display_settings = StringRes.display_settings;
    public static int traffic_statistics_settings = StringRes.traffic_statistics_settings;
}
