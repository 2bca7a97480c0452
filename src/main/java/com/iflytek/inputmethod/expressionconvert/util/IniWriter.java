/*
 * Static helpers that build INI-style text in a StringBuffer: section headers and key=value lines
 * ended by CRLF, plus a Chinese display name per converter type.
 */
package com.iflytek.inputmethod.expressionconvert.util;

import android.text.TextUtils;

import com.iflytek.inputmethod.expressionconvert.constant.ExpressionConvertorType;

/**
 * 写配置文件辅助类
 */
public final class IniWriter {

    public final static String getDisplayName(ExpressionConvertorType mType) {
        String displayName;
        switch (mType) {
            case Wx2iFlyek_ExpressionConvertor:
                displayName = "微信表情";
                break;
            case Sg2iFlyek_ExpressionConvertor:
                displayName = "搜狗表情";
                break;
            case Bd2iFlyek_ExpressionConvertor:
                displayName = "百度表情";
                break;
            case QQ2iFlyek_ExpressionConvertor:
                displayName = "QQ表情";
                break;
            // Any type not listed falls back to the WeChat name; a null type throws
            // NullPointerException at the switch.
            default:
                displayName = "微信表情";
                break;
        }
        return displayName;
    }

    public final static void appendSection(StringBuffer sb, String section) {
        // A null or empty section writes nothing, so no empty "[]" header appears.
        if (!TextUtils.isEmpty(section)) {
            sb.append("[");
            sb.append(section);
            sb.append("]");
            sb.append("\r\n");
        }
    }

    public final static void appendEntry(StringBuffer sb, String key, String value) {
        // The line is skipped when the value is null or empty, e.g. key "name" with value ""
        // appends nothing; the key itself is not checked.
        if (!TextUtils.isEmpty(value)) {
            sb.append(key);
            sb.append("=");
            sb.append(value);
            sb.append("\r\n");
        }
    }

}
