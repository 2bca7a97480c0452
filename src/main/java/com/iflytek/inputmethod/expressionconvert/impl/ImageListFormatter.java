/*
 * Writes one IMAGE_EXPRESSION_<name> section per listed image, each with an SRC entry holding the
 * bare name.
 */
package com.iflytek.inputmethod.expressionconvert.impl;

import java.util.List;

import com.iflytek.inputmethod.expressionconvert.api.Formatter2;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionList;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionName;
import com.iflytek.inputmethod.expressionconvert.util.IniWriter;

/**
 * 管理图片列表文件格式化工具
 */
public final class ImageListFormatter implements Formatter2 {
    @Override
    public final String format(Object eil, boolean simple) {
        ExpressionList expressionList = (ExpressionList) eil;
        StringBuffer buffer = new StringBuffer();
        // A null list or a null item collection yields an empty string rather than an error; the
        // simple flag is not consulted.
        if (expressionList != null) {
            List<ExpressionName> items = expressionList.getItems();
            if (items != null) {
                for (ExpressionName name : items) {
                    // For a name x.png this gives section IMAGE_EXPRESSION_x.png with SRC x.png.
                    IniWriter.appendSection(buffer, String.format("IMAGE_EXPRESSION_%s", name.getName()));
                    IniWriter.appendEntry(buffer, "SRC", name.getName());
                }
            }
        }
        return buffer.toString();
    }
}
