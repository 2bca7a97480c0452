/*
 * Holds the fixed paths of the skin folder under the IME directory, with and without a trailing
 * separator, the theme folder inside it, and the preview image file names that are accepted.
 */
package com.iflytek.inputmethod.newui.entity.util;

import com.iflytek.inputmethod.process.ImeEnvironment;

import java.io.File;

public final class SkinPaths {
    public static final String skinDirectory = ImeEnvironment.IME_DIR + "skin";
    public static final String skinDirectoryWithSeparator = ImeEnvironment.IME_DIR + "skin" + File.separator;
    public static final String themeDirectory = skinDirectoryWithSeparator + "theme";
    public static final String[] previewFileNames = new String[] {
            "preview.png",
            "preview.jpg",
            "preview.jpeg",
            "preview.bmp",
            "preview.gif"
    };
}
