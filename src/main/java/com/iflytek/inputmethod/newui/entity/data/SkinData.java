package com.iflytek.inputmethod.newui.entity.data;

/**
 * The installed skin as the settings see it: where it is unpacked and whether it ships with the
 * app (ThemeData is the implementation).
 */
public interface SkinData {
    boolean isBuiltIn();

    String getPath();
}
