package com.iflytek.inputmethod.expressionconvert.ini;

import com.iflytek.inputmethod.expressionconvert.api.IniFormatter;
import com.iflytek.inputmethod.expressionconvert.impl.ImageListFormatter;

/**
 * Writes the layout/image.ini of the pack's images (ExpressionList).
 */
public final class ImageIniFormatter implements IniFormatter {
    private final ImageListFormatter formatter = new ImageListFormatter();

    @Override
    public String format(Object src, boolean isSimple) {
        return formatter.format(src, isSimple);
    }
}
