/*
 * Base parser for menu configuration elements. Each recognised attribute (TITLE, KEYCODE, IMAGE,
 * ENABLE, VERSION, RESOLUTION) fills a protected field that subclasses read after parsing. TITLE,
 * KEYCODE and IMAGE are split on commas into parallel arrays.
 */
package com.iflytek.inputmethod.newui.view.menu;

import com.iflytek.inputmethod.newui.entity.newparser.impl.element.ElementParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

public abstract class MenuConfigParser extends ElementParser
{
    protected String[] titles;
    protected int[] keyCodes;
    protected String[] images;
    protected boolean[] enables;
    protected String resolution;
    protected float version;

    public MenuConfigParser()
    {
    }

    @Override
    protected final boolean parseAttribute(String attr, String value)
    {
        // Names match case-insensitively. An unknown attribute changes no field but still returns
        // true, so it is accepted rather than rejected.
        if (attr.equalsIgnoreCase("TITLE"))
            titles = SkinUtils.splitToStrings(value, ',');
        else
        if (attr.equalsIgnoreCase("KEYCODE"))
            keyCodes = SkinUtils.splitToInts(value, ',');
        else
        if (attr.equalsIgnoreCase("IMAGE"))
            images = SkinUtils.splitToStrings(value, ',');
        else
        if (attr.equalsIgnoreCase("ENABLE"))
            enables = SkinUtils.parseBooleans(value);
        else
        if (attr.equalsIgnoreCase("VERSION"))
            version = SkinUtils.parseFloat(value);
        else
        if (attr.equalsIgnoreCase("RESOLUTION"))
            resolution = value;
        return true;
    }
}
