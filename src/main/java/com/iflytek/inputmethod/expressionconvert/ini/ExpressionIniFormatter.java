package com.iflytek.inputmethod.expressionconvert.ini;

import com.iflytek.inputmethod.expressionconvert.api.IniFormatter;
import com.iflytek.inputmethod.expressionconvert.impl.ExpressionFormatter;

/**
 * Writes the layout/expression.ini of one expression group (ExpressionGroup).
 */
public final class ExpressionIniFormatter implements IniFormatter {
    private final ExpressionFormatter formatter = new ExpressionFormatter();

    @Override
    public String format(Object src, boolean isSimple) {
        return formatter.format(src, isSimple);
    }
}
