/*
 * Builds a GroupedAreaData whose children come from the comma-separated SELECTOR list, each
 * created by the ElementFactory under the type code set by setLayoutIndex and tagged with its own
 * config string. DIMENS sets the group bounds, parseSelector falls back to parseDefault, and
 * createPreParser installs a SelectorPreParser.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.GroupedAreaData;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.SelectorPreParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class SelectorParser extends ElementParser {

    private GroupedAreaData selector;

    /**
     * Factory type for SELECTOR entries; it stays 0 until setLayoutIndex runs, so that call must
     * come before parsing.
     */
    private int enumId;

    public SelectorParser(ElementFactory factory) {
        // Sets context directly instead of going through the ElementParser constructor.
        context = factory;
    }

    protected final void createData() {
        selector = new GroupedAreaData();
    }

    protected final void parseSelector(TreeMap accessor, TreeMap styles) {
        parseDefault(accessor, styles);
    }


    public final void setLayoutIndex(int index) {
        enumId = index;
    }

    protected final boolean parseAttribute(String attrName, String attrValue) {

        boolean result;

        if (attrName.equalsIgnoreCase("SELECTOR")) {

            String selectorConfs[] = SkinUtils.split(attrValue, ',');

            if (selectorConfs != null) {

                LayoutArea layoutAreaData;

                for (String selectorConf : selectorConfs) {
                    // For "a,b" two children are tried, tagged "a" and "b"; a null factory result
                    // is skipped, and a null split result adds nothing.
                    TreeMap parsedValue = new TreeMap(baseValues);
                    layoutAreaData = (LayoutArea) context.create(enumId, selectorConf, parsedValue);
                    if (layoutAreaData != null) {
                        layoutAreaData.setTag(selectorConf);
                        selector.addChild(layoutAreaData);
                    }
                }
            }

        } else if (attrName.equalsIgnoreCase("DIMENS")) {
            TreeMap values = new TreeMap(baseValues);
            selector.setBounds((ElementBounds)context.create(8, attrValue, values));
        } else {

            result = false;
            return result;
        }

        result = true;
        return result;
    }

    protected final void createPreParser() {
        preParser = new SelectorPreParser(context);
    }

    protected final Object getData() {
        return selector;
    }
}
