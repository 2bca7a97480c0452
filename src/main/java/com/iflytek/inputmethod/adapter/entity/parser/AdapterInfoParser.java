/*
 * Fills one ConditionItem from the attributes of a resource-adapter element. createData makes the
 * empty item, parseAttribute matches each attribute name case-insensitively and writes it to one
 * field, and getData returns that same item. createData has to run before any parseAttribute call,
 * because every setter goes through adapterData.
 */
package com.iflytek.inputmethod.adapter.entity.parser;

import com.iflytek.inputmethod.adapter.entity.data.ConditionItem;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.ElementParser;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.NullPreParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class AdapterInfoParser extends ElementParser {
    private ConditionItem adapterData;

    @Override
    protected final void createData() {
        this.adapterData = new ConditionItem();
    }

    @Override
    protected final Object getData() {
        return this.adapterData;
    }

    @Override
    protected final void createPreParser() {
        this.preParser = new NullPreParser(this.context);
    }

    @Override
    protected final void parseSelector(TreeMap treeMap, TreeMap conditionItems) {
    }

    /**
     * Returns true for the six names it recognises and false for any other name. Numeric fields
     * are parsed with Integer.valueOf or Float.valueOf, so text such as "1.0" for IME_SUPP_VERSION
     * or TYPE throws NumberFormatException.
     */
    @Override
    protected final boolean parseAttribute(String name, String value) {
        if (name.equalsIgnoreCase("RES_PATH")) {
            this.adapterData.setValue(value);
            return true;
        } else if (name.equalsIgnoreCase("IME_SUPP_VERSION")) {
            this.adapterData.setIndex(Integer.valueOf(value).intValue());
            return true;
        } else if (name.equalsIgnoreCase("VERSION")) {
            this.adapterData.setWeight(Float.valueOf(value).floatValue());
            return true;
        } else if (name.equalsIgnoreCase("DEVICES")) {
            // String.split drops trailing empty pieces, so "a,b," yields the conditions {"a",
            // "b"}.
            this.adapterData.setConditions(value.split(","));
            return true;
        } else if (name.equalsIgnoreCase("TYPE")) {
            this.adapterData.setPriority(Integer.valueOf(value).intValue());
            return true;
        } else if (!name.equalsIgnoreCase("region")) {
            return false;
        } else {
            SkinUtils.split(value, '-');
            return true;
        }
    }
}
