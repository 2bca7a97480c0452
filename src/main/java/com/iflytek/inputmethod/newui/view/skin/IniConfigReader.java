package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;

import java.util.TreeMap;

/**
 * Reads an INI file (from the assets when inAssets) into its sections: section name to a map of
 * key to value.
 */
public final class IniConfigReader {
    private final IniSkin skin;

    public IniConfigReader(Context context, String path, boolean inAssets) {
        this.skin = new IniSkin(context, path, inAssets);
    }

    /** The sections, or null when the file could not be read. */
    public TreeMap read() {
        return skin.getSections();
    }
}
