package com.iflytek.inputmethod.install;

/**
 * The theme a downloaded theme resource unpacked into: its folder name under the theme root.
 */
public final class ThemeInstallInfo {
    public String themeName;

    public ThemeInstallInfo(String themeName) {
        this.themeName = themeName;
    }
}
