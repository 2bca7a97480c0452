/*
 * Renders an expression group as INI-style text through IniWriter. The simple form writes one
 * EXPRESSION section with TYPE, SIZE and a CHILDREN entry that lists a TAG_ name per item. The
 * full form, built in formatPackage, writes the same header and then one section per item named by
 * that tag. The CHILDREN list therefore works as an index into the sections that follow it.
 */
package com.iflytek.inputmethod.expressionconvert.impl;

import java.util.ArrayList;

import com.iflytek.inputmethod.expression.cache.ExpressionGroup;
import com.iflytek.inputmethod.expression.cache.ExpressionItem;
import com.iflytek.inputmethod.expressionconvert.api.Formatter2;
import com.iflytek.inputmethod.expressionconvert.util.IniWriter;

/**
 * 表情组格式化为项目判读的配置文件格式
 */
public final class ExpressionFormatter implements Formatter2 {
    /**
     * The argument must be an ExpressionGroup, otherwise the cast throws ClassCastException;
     * simple selects the header-only output.
     */
    @Override
    public final String format(Object eg, boolean simple) {

        String string;
        ExpressionGroup group = (ExpressionGroup) eg;
        if (simple) {
            StringBuffer buffer = new StringBuffer();
            IniWriter.appendSection(buffer, "EXPRESSION");
            IniWriter.appendEntry(buffer, "TYPE", Integer.toString(group.getType()));
            IniWriter.appendEntry(buffer, "SIZE", group.getSize());

            ArrayList<ExpressionItem> items = group.getItems();
            StringBuffer childBuffer = new StringBuffer();
            if (items != null) {
                for (ExpressionItem item : items) {
                    // Each item contributes its image path as a tag, e.g. paths a and b give
                    // TAG_a,TAG_b once the trailing comma is trimmed below.
                    childBuffer.append(String.format("TAG_%s", item.getImagePath()) + ",");
                }
                // 去掉末尾的逗号
                if (childBuffer.length() > 0) {
                    childBuffer.deleteCharAt(childBuffer.length() - 1);
                }
            }

            // With a null or empty item list the CHILDREN entry is still written, with an empty
            // value.
            IniWriter.appendEntry(buffer, "CHILDREN", childBuffer.toString());
            string = buffer.toString();
        } else {
            string = formatPackage(group);
        }

        return string;
    }

    /**
     * Builds the header in one buffer and the per-item sections in another, so CHILDREN can hold
     * every tag before any item section is appended after it.
     */
    private static String formatPackage(ExpressionGroup group) {
        StringBuffer buffer = new StringBuffer();
        IniWriter.appendSection(buffer, "EXPRESSION");
        IniWriter.appendEntry(buffer, "TYPE", Integer.toString(group.getType()));
        IniWriter.appendEntry(buffer, "SIZE", group.getSize());

        ArrayList<ExpressionItem> items = group.getItems();
        StringBuffer childBuffer = new StringBuffer();
        StringBuffer itemsBuffer = new StringBuffer();
        if (items != null) {
            for (ExpressionItem item : items) {
                String tag = String.format("TAG_%s", item.getImagePath());
                childBuffer.append(tag + ",");
                IniWriter.appendSection(itemsBuffer, tag);
                IniWriter.appendEntry(itemsBuffer, "TITLE", item.getTitle());
                IniWriter.appendEntry(itemsBuffer, "MAPPING", item.getMapping());
                // The IMAGE value uses the same IMAGE_EXPRESSION_ prefix that ImageListFormatter
                // gives its section names, so an item points at the image section whose name
                // matches its image path.
                IniWriter.appendEntry(itemsBuffer, "IMAGE", String.format("IMAGE_EXPRESSION_%s", item.getImagePath()));
            }
            if (childBuffer.length() > 0) {
                childBuffer.deleteCharAt(childBuffer.length() - 1);
            }
        }

        IniWriter.appendEntry(buffer, "CHILDREN", childBuffer.toString());
        buffer.append(itemsBuffer);
        return buffer.toString();
    }
}
