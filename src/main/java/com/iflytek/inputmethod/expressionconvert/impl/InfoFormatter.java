/*
 * Renders an expression info object as an INFO section of package metadata, followed by one
 * section per sub-entry. The CONTENT entry lists a TAG_<dir> name for each sub-entry, and those
 * same names head the sections appended after it, so CONTENT indexes them.
 */
package com.iflytek.inputmethod.expressionconvert.impl;

import java.util.ArrayList;

import com.iflytek.inputmethod.expression.cache.ExpressionInfo;
import com.iflytek.inputmethod.expression.cache.ExpressionSubInfo;
import com.iflytek.inputmethod.expressionconvert.api.Formatter2;
import com.iflytek.inputmethod.expressionconvert.util.IniWriter;

/**
 * info文件格式化
 */
public final class InfoFormatter implements Formatter2 {
    /**
     * The argument must be a non-null ExpressionInfo, otherwise the cast or the getter calls fail;
     * the simple flag is not consulted.
     */
    @Override
    public final String format(Object ei, boolean simple) {
        ExpressionInfo expressionInfo = (ExpressionInfo) ei;

        ArrayList<ExpressionSubInfo> subInfos = expressionInfo.getSubInfos();

        StringBuffer buffer = new StringBuffer();
        IniWriter.appendSection(buffer, "INFO");
        IniWriter.appendEntry(buffer, "PLATFORM", expressionInfo.getPlatform());
        // The float version is written in Java's decimal form, e.g. 2 becomes 2.0.
        IniWriter.appendEntry(buffer, "VERSION", Float.toString(expressionInfo.getVersion()));
        IniWriter.appendEntry(buffer, "NAME", expressionInfo.getName());
        IniWriter.appendEntry(buffer, "AUTHOR", expressionInfo.getAuthor());
        IniWriter.appendEntry(buffer, "PREVIEW", expressionInfo.getPreview());
        IniWriter.appendEntry(buffer, "ID", expressionInfo.getResId());
        IniWriter.appendEntry(buffer, "BASE", expressionInfo.getBaseDir());
        IniWriter.appendEntry(buffer, "DESCRIPTION", expressionInfo.getDescription());

        StringBuffer childBuffer = new StringBuffer();
        // Sub-entry sections collect in a separate buffer so they land after CONTENT, which can
        // only be written once the loop has gathered every tag.
        StringBuffer subInfoBuffer = new StringBuffer();
        if (subInfos != null) {
            for (ExpressionSubInfo subInfo : subInfos) {
                // Two sub-entries with the same dir produce a repeated tag in CONTENT and two
                // sections of the same name.
                String tag = String.format("TAG_%s", subInfo.getDir());
                childBuffer.append(tag + ",");
                IniWriter.appendSection(subInfoBuffer, tag);
                IniWriter.appendEntry(subInfoBuffer, "NAME", subInfo.getOtherName());
                IniWriter.appendEntry(subInfoBuffer, "DIR", subInfo.getDir());
                IniWriter.appendEntry(subInfoBuffer, "SUPPORT", subInfo.getSupport());
                // The minimum supported version is an int, written as plain decimal text.
                IniWriter.appendEntry(subInfoBuffer, "SUPPORT_VERSION_MIN", Integer.toString(subInfo.getSupportVersionMin()));
            }
            // 去掉末尾的逗号
            if (childBuffer.length() > 0) {
                childBuffer.deleteCharAt(childBuffer.length() - 1);
            }
        }

        IniWriter.appendEntry(buffer, "CONTENT", childBuffer.toString());
        buffer.append(subInfoBuffer);
        return buffer.toString();
    }
}
