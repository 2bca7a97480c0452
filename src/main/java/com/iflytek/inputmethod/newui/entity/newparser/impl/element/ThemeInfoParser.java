package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

/**
 * Collects theme metadata into a ThemeData. It uses no preparser and ignores selectors.
 */
public class ThemeInfoParser extends ElementParser {

    protected ThemeData themeInfo;

    @Override
    protected void createData() {
        themeInfo = new ThemeData();
    }

    @Override
    protected final void parseSelector(TreeMap accessor, TreeMap styles) {
    }

    /**
     * Unknown names return false, and a repeated name overwrites the earlier value. VERSION,
     * RESOLUTION and THEME_FROM are converted by SkinUtils before storing; the rest are kept as
     * raw strings. VERSION as a number is also the base scale that getScaleLevel checks and the
     * data version that a layout's getCompatLevel checks.
     */
    @Override
    protected boolean parseAttribute(String attrName, String attrValue) {

        boolean result;
        if (attrName.equalsIgnoreCase("PLATFORM")) {
            themeInfo.setPlatform(attrValue);
        } else if (attrName.equalsIgnoreCase("AUTHOR")) {
            themeInfo.setAuthor(attrValue);
        } else if (attrName.equalsIgnoreCase("NAME")) {
            themeInfo.setName(attrValue);
        } else if (attrName.equalsIgnoreCase("DESCRIPTION")) {
            themeInfo.setDescription(attrValue);
        } else if (attrName.equalsIgnoreCase("VERSION")) {
            themeInfo.setVersion(SkinUtils.trimVersion(attrValue));
            themeInfo.setBaseScale(SkinUtils.parseVersion(attrValue));
            themeInfo.setDataVersion(SkinUtils.parseVersion(attrValue));
        } else if (attrName.equalsIgnoreCase("RESOLUTION")) {
            themeInfo.setResolutions(SkinUtils.split(attrValue, ','));
        } else if (attrName.equalsIgnoreCase("DEFAULT_RES")) {
            themeInfo.setDefaultResDir(attrValue);
        } else if (attrName.equalsIgnoreCase("PREVIEW")) {
            themeInfo.setPreview(attrValue);
        } else if (attrName.equalsIgnoreCase("THEME_FROM")) {
            themeInfo.setThemeFrom(SkinUtils.parseInt(attrValue));
        } else if (attrName.equalsIgnoreCase("PACKAGE_PATH")) {
            themeInfo.setPackagePath(attrValue);
        } else {
            result = false;
            return result;
        }

        result = true;
        return result;
    }

    @Override
    protected final void createPreParser() {
    }

    /**
     * Returns null while ThemeData reports itself incomplete, so callers must handle a missing
     * theme.
     */
    @Override
    protected final Object getData() {
        return themeInfo.isIncomplete() ? null : themeInfo;
    }
}
