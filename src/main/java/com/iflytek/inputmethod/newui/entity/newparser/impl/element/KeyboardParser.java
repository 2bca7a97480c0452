/*
 * Builds a KeyboardData from a keyboard element. Style and bounds come from nested creates, the
 * area list comes from one create per named area, and layout, type and style type are plain
 * numbers. result starts as keyboard and is replaced by whatever parseWithSetting returns when a
 * selector is parsed, so getData yields the later of the two. It installs a NullPreParser.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.NullPreParser;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateSetImpl;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.TreeMap;

public final class KeyboardParser
        extends ElementParser {

    private KeyboardData keyboard;
    private LayoutArea result;

    public KeyboardParser() {
    }

    public KeyboardParser(ElementFactory factory) {
        super(factory);
    }

    @Override
    protected final void createData() {
        result = keyboard = new KeyboardData();
    }

    @Override
    protected final void parseSelector(TreeMap attrs,
                                       TreeMap values) {
        result = parseWithSetting(attrs,
                values,
                2);
    }

    @Override
    protected final boolean parseAttribute(String key,
                                           String value) {
        // SELECTOR is accepted but not read here; it still returns true so it is not reported as
        // an unknown key.
        if (key.equalsIgnoreCase("SELECTOR")) {
            //跳过
        } else if (key.equalsIgnoreCase("STYLE")) {
            // A private copy of baseValues goes to the nested style parse, keeping its changes out
            // of this parser's values.
            TreeMap local = new TreeMap(baseValues);
            keyboard.setStyle((StyleData) context.create(9,
                    value,
                    local));
        } else if (key.equalsIgnoreCase("DIMENS")) {
            TreeMap local = new TreeMap(baseValues);
            keyboard.setDimens((ElementBounds) context.create(8,
                    value,
                    local));
        } else if (key.equalsIgnoreCase("LAYOUT")) {
            // Integer.valueOf throws NumberFormatException on a non-numeric value, here and for
            // TYPE and STYLE_TYPE.
            keyboard.setLayoutType(Integer.valueOf(value));
        } else if (key.equalsIgnoreCase("TYPE")) {
            keyboard.setKeyboardType(Integer.valueOf(value));
        } else if (key.equalsIgnoreCase("AREA_SET")) {
            // Each comma-separated name becomes one LayoutArea and null results are dropped:
            // "a,b,c" with b unbuildable yields a list of two, a then c.
            String[] areas = SkinUtils.split(value,
                    ',');
            ArrayList areaList = new ArrayList<>();

            for (int i = 0; i < areas.length; i++) {
                TreeMap local = new TreeMap(baseValues);
                LayoutArea area = (LayoutArea) context.create(4,
                        areas[i],
                        local);

                if (area != null) {
                    areaList.add(area);
                }
            }
            // The list is handed over in a single call, so a second AREA_SET passes a fresh list.
            keyboard.setAreas(areaList);
        } else if (key.equalsIgnoreCase("MODE")) {
            ModeStateSet mode = new ModeStateSetImpl();
            mode.parse(value);
            keyboard.setState(mode);
        } else if (key.equalsIgnoreCase("STYLE_TYPE")) {
            // The flag bits are ORed in, so "1" becomes 0x3000001.
            keyboard.setStyleType(Integer.valueOf(value) |
                    0x3000000);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final void createPreParser() {
        this.preParser = new NullPreParser(context);
    }

    @Override
    protected final Object getData() {
        return result;
    }

}
