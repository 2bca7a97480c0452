/*
 * Turns a layout element's attributes into a LayoutData, with one setter per recognised attribute
 * name, matched case-insensitively. Selector maps are ignored, and the NullPreParser merges
 * templates but splits no attribute into a state map. getData returns the LayoutData made by
 * createData, which must run before any attribute is parsed or the setters hit a null field.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.NullPreParser;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateSetImpl;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class LayoutParser2 extends ElementParser {
    private LayoutData layoutData;

    /**
     * 创建Layout
     */
    @Override
    protected final void createData() {
        layoutData = new LayoutData();
    }

    @Override
    protected final void parseSelector(TreeMap properties, TreeMap selectorMap) {
        // Layout不处理Selector
    }

    @Override
    protected final boolean parseAttribute(String name, String value) {
        boolean ret = true;
        if (name.equalsIgnoreCase("NAME")) {
            layoutData.setName(value);
        } else if (name.equalsIgnoreCase("COMP")) {
            layoutData.setTitle(value);
        } else if (name.equalsIgnoreCase("CAND")) {
            layoutData.setLabel(value);
        } else if (name.equalsIgnoreCase("KEYBOARD")) {
            layoutData.setHint(value);
        } else if (name.equalsIgnoreCase("STYLE")) {
            layoutData.setIcon(value);
        } else if (name.equalsIgnoreCase("DIMENS")) {
            layoutData.setDescription(value);
        } else if (name.equalsIgnoreCase("LAYOUT")) {
            // LAYOUT, HCR, MULTITOUCH, STYLE_TYPE and PREINPUT_TEXT_SUPPORT use Integer.valueOf,
            // so non-numeric text throws NumberFormatException instead of being skipped.
            layoutData.setLayoutType(Integer.valueOf(value));
        } else if (name.equalsIgnoreCase("HCR")) {
            layoutData.setHcrSupport(Integer.valueOf(value));
        } else if (name.equalsIgnoreCase("HCR_RECT")) {
            layoutData.setMargins(SkinUtils.split(value, ','));
        } else if (name.equalsIgnoreCase("BASELINE_HEIGHT")) {
            layoutData.setWeight(SkinUtils.parseFloat(value));
        } else if (name.equalsIgnoreCase("MULTITOUCH")) {
            // Only the exact value 1 enables it; 0, 2 or -1 all leave it disabled.
            layoutData.setEnabled(Integer.valueOf(value) == 1);
        } else if (name.equalsIgnoreCase("MODE")) {
            // Each MODE occurrence builds a fresh state set and parses the raw text into it before
            // attaching it.
            ModeStateSet states = new ModeStateSetImpl();
            states.parse(value);
            layoutData.setState(states);
        } else if (name.equalsIgnoreCase("STYLE_TYPE")) {
            // The constant 0x10000000 is ORed into the parsed number, so a value of 3 is stored as
            // 0x10000003.
            layoutData.setStyleType(Integer.valueOf(value)
                    | 0x10000000);
        } else if (name
                .equalsIgnoreCase("PREINPUT_TEXT_SUPPORT")) {
            layoutData.setPreinputTextSupport(Integer.valueOf(value));
        } else {
            // Returning false reports the name as unknown to the caller.
            ret = false;
        }

        return ret;
    }

    @Override
    protected final void createPreParser() {
        preParser = new NullPreParser(context);
    }

    @Override
    protected final Object getData() {
        return layoutData;
    }

}
