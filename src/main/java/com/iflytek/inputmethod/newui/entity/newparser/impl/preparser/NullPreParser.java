/*
 * Pre-parser with neither merge nor special keys, so apply puts all merged attributes in the node
 * map and leaves the state map untouched.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.preparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

/**
 * 只合并模板属性、不提取特殊属性的预处理解析器
 *
 */
public final class NullPreParser extends AbsPreParser {

    public NullPreParser(ElementFactory context) {
        super(context);
    }

    @Override
    protected final String[] getMergeKeys() {
        return null;
    }

    @Override
    protected final String[] getSpecialKeys() {
        return null;
    }

}
