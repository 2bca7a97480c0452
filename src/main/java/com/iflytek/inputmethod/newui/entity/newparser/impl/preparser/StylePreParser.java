/*
 * Pre-parser for style parsing: the listed style attributes stay in the node map while all others
 * go to the state map, and templates are inherited through both TEMPLATE and KEY_TEMPLATE.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.preparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

/**
 * StateSet进行Style解析的预解析器
 *
 */
public final class StylePreParser extends AbsPreParser {

    /**
     * 留在本层节点属性中的属性。
     */
    private static String[] styleKeys = new String[] { "RESPONCE_TYPE",
            "FUN_TYPE", "STYLE_TYPE", "MODE", "SUB_KEY", "SCRIPT_KEY",
            "BACK_STATE", "DIMENS", "TYPE" };

    /**
     * 继承上层的属性。
     */
    private static String[] templateKeys = new String[] { "TEMPLATE",
            "KEY_TEMPLATE" };

    /**
     * @param context
     *            属性环境
     */
    public StylePreParser(ElementFactory context) {
        super(context);
    }

    @Override
    protected final String[] getMergeKeys() {
        return styleKeys;
    }

    @Override
    protected final String[] getSpecialKeys() {
        return null;
    }

    /**
     * 同时继承TEMPLATE和KEY_TEMPLATE指向的上层属性。
     */
    @Override
    public String[] getTemplateKeys() {
        // TEMPLATE chains are resolved fully first. A TEMPLATE value brought in later by a
        // KEY_TEMPLATE chain is not followed and ends up as a plain attribute in the state map.
        return templateKeys;
    }

}
