/*
 * Pre-parser with no merge keys and one special key: every merged attribute goes to the node map,
 * and KEY_TEMPLATE is also copied into the state map.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.preparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

/**
 * 把KEY_TEMPLATE属性同时拷贝到带状态属性中的预处理解析器。
 *
 */
public final class KeyTemplatePreParser extends AbsPreParser {

    /**
     * 按键模板属性
     */
    private static String[] keyTemplateKeys = new String[] { "KEY_TEMPLATE" };

    public KeyTemplatePreParser(ElementFactory context) {
        super(context);
    }

    @Override
    protected final String[] getMergeKeys() {
        return null;
    }

    /**
     * 按键模板属性
     */
    @Override
    protected final String[] getSpecialKeys() {
        return keyTemplateKeys;
    }

}
