/*
 * Builds one SettingUnit per parser from its effective, type and value attributes. The unit is
 * registered in activityMap under each activity name given, and getData returns the map, not the
 * unit.
 */
package com.iflytek.inputmethod.adapter.entity.parser;

import com.iflytek.inputmethod.adapter.entity.data.SettingUnit;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.ElementParser;

import java.util.TreeMap;

public final class SettingUnitParser extends ElementParser {
    private TreeMap activityMap;
    private SettingUnit settingUnit;

    @Override
    protected final void createData() {
        this.activityMap = new TreeMap();
        this.settingUnit = new SettingUnit();
    }

    @Override
    protected final Object getData() {
        return this.activityMap;
    }

    @Override
    protected final void createPreParser() {
    }

    @Override
    protected final void parseSelector(TreeMap treeMap, TreeMap conditionItems) {
    }

    @Override
    protected final boolean parseAttribute(String name, String value) {
        if (name.equalsIgnoreCase("activity")) {
            // Every activity attribute maps to the same unit, so attributes read later still
            // change what each activity sees. A repeated activity name replaces its earlier entry.
            this.activityMap.put(value, this.settingUnit);
            return true;
        } else if (name.equalsIgnoreCase("effective")) {
            // effective and type go through Integer.valueOf and throw NumberFormatException on
            // non-numeric text; value is kept as raw text.
            this.settingUnit.setEffectiveType(Integer.valueOf(value).intValue());
            return true;
        } else if (name.equalsIgnoreCase("type")) {
            this.settingUnit.setValueType(Integer.valueOf(value).intValue());
            return true;
        } else if (!name.equalsIgnoreCase("value")) {
            return false;
        } else {
            this.settingUnit.setRawValue(value);
            return true;
        }
    }
}
