package com.iflytek.inputmethod.expressionconvert.ini;

import com.iflytek.inputmethod.expressionconvert.api.IniFormatter;
import com.iflytek.inputmethod.expressionconvert.impl.InfoFormatter;

/**
 * Writes the info.ini of a pack (ExpressionInfo).
 */
public final class InfoIniFormatter implements IniFormatter {
    private final InfoFormatter formatter = new InfoFormatter();

    @Override
    public String format(Object src, boolean isSimple) {
        return formatter.format(src, isSimple);
    }
}
