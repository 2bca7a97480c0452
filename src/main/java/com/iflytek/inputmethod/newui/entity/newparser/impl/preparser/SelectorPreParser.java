/*
 * Pre-parser that moves SELECTOR and DIMENS into the node map and sends every other merged
 * attribute to the state map; a missing SELECTOR or DIMENS is simply skipped.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.preparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

/**
 * 提取SELECTOR和DIMENS到节点属性中的预处理解析器。
 *
 */
public final class SelectorPreParser extends AbsPreParser {

    /**
     * 在selector预处理中，默认同时处理DIMENS,提取SELECTOR
     */
    private static String[] selectorKeys = new String[] { "SELECTOR", "DIMENS" };

    public SelectorPreParser(ElementFactory context) {
        super(context);
    }

    @Override
    protected final String[] getMergeKeys() {
        return selectorKeys;
    }

    @Override
    protected final String[] getSpecialKeys() {
        return null;
    }

}
