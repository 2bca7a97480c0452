/*
 * Keeps one process-wide SettingClassFinder in a static field; getFinder returns null until
 * setFinder has been called.
 */
package com.iflytek.inputmethod.setting;

import com.iflytek.inputmethod.process.interfaces.SettingClassFinder;

public final class SettingClassFinderHolder {

    private static SettingClassFinder finder;

    public static SettingClassFinder getFinder() {
        return finder;
    }

    public static void setFinder(SettingClassFinder finder) {
        SettingClassFinderHolder.finder = finder;
    }
}
