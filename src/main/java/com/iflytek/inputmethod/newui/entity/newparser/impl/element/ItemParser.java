/*
 * Extends theme-info parsing with three item attributes: ID goes to setId, HCR_SUPPORT is parsed
 * as an integer into setVersion, and DEPENDENT is stored with setName2.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

/**
 * 在ThemeInfo解析的基础上处理ID、HCR_SUPPORT和DEPENDENT属性
 */
public final class ItemParser extends ThemeInfoParser {

    /**
     * 创建ThemeInfoData
     */
    @Override
    protected final void createData() {
        themeInfo = new ThemeInfoData();
    }

    @Override
    protected final boolean parseAttribute(String name, String value) {
        // Inherited attributes are tried first, so a name the superclass handles never reaches
        // these checks; false means neither level knew the name.
        if (!super.parseAttribute(name, value)) {
            if (name.equalsIgnoreCase("ID")) {
                themeInfo.setId(value);
            } else if (name.equalsIgnoreCase("HCR_SUPPORT")) {
                ((ThemeInfoData) themeInfo).setVersion(SkinUtils.parseInt(value));
            } else if (name.equalsIgnoreCase("DEPENDENT")) {
                ((ThemeInfoData) themeInfo).setName2(value);
            } else {
                return false;
            }
        }

        return true;
    }

}
