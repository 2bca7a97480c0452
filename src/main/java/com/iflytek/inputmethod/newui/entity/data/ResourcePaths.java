package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.inputmethod.newui.entity.util.SkinPaths;

/**
 * Where downloaded skin resources are unpacked: the skin directory on the SD card.
 */
public final class ResourcePaths {
    /** Ends with a separator, so "theme" can be appended directly. */
    public static final String ROOT_DIR = SkinPaths.skinDirectoryWithSeparator;

    private ResourcePaths() {
    }
}
