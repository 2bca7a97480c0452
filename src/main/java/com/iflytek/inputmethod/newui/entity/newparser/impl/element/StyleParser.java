/*
 * Builds a StyleTable from a style element. TYPE lists the types, BACK_STATE fills background
 * states, and SUB_KEY and SCRIPT_KEY name selectors whose attribute maps are parsed as
 * ForeStateParser groups and added to the table. One ForeStateParser is created lazily and reused
 * for every group. getData finishes the table by adding a default sub key from the inherited base
 * values when no SUB_KEY produced one, so it belongs after all attributes are parsed.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.IndexedStyles;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleTable;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.StylePreParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class StyleParser extends ElementParser {

    /**
     * Each group is parsed with a fresh copy of baseValues as its inherited map, so changes one
     * group's parse makes to that map cannot reach the next group.
     */
    private IndexedStyles parseGroup(TreeMap<String, TreeMap<String, String>> values) {
        if (groupParser == null) {
            groupParser = new ForeStateParser(context);
        }
        TreeMap<String, TreeMap<String, String>> newValues = new TreeMap<String, TreeMap<String, String>>(baseValues);
        return (IndexedStyles) groupParser.parseMaps(values, newValues);
    }

    private StyleTable keySet;

    private ForeStateParser groupParser;

    public StyleParser(ElementFactory context) {
        super(context);
    }

    @Override
    protected final void createData() {
        keySet = new StyleTable();
    }

    @Override
    protected final void parseSelector(TreeMap values,
            TreeMap indirectAttrs) {
        // do nothing
    }

    @Override
    protected final boolean parseAttribute(String name, String value) {
        boolean result = false;
        if (name.equalsIgnoreCase("TYPE")) {
            // TYPE splits on commas. For example, "a,b" sets two types.
            String[] types = SkinUtils.splitNonEmpty(value, ',');
            keySet.setTypes(types);
            return true;
        } else if (name.equalsIgnoreCase("BACK_STATE")) {
            TreeMap<String, TreeMap<String, String>> values = context.attributesOf(value);
            SparseArray<StyleData> states = parseStates(values);
            if (states != null && states.size() > 0) {
                keySet.setBackState(states);
            }
            return true;
        } else if (name.equalsIgnoreCase("SUB_KEY")) {
            String[] names = SkinUtils.split(value, ',');
            if (names != null && names.length > 0) {
                for (String subKeySelector : names) {
                    // Selectors with no attribute map are skipped, and a group that yields no
                    // styles is not added. For example, a SUB_KEY of "x,y" where x has no
                    // attributes adds only y.
                    TreeMap<String, TreeMap<String, String>> values = context.attributesOf(subKeySelector);
                    IndexedStyles subKey = null;
                    if (values != null && !values.isEmpty()) {
                        subKey = parseGroup(values);
                    }
                    if (subKey != null && subKey.getStyles() != null && subKey.getStyles().size() > 0) {
                        keySet.addSubKeys(subKey.getKeys(), subKey.getStyles());
                    }
                }
            }
            return true;
        } else if (name.equalsIgnoreCase("SCRIPT_KEY")) {
            String[] names = SkinUtils.split(value, ',');
            if (names != null && names.length > 0) {
                for (String subKeySelector : names) {
                    // Same filtering as SUB_KEY, but the surviving groups go to the script keys.
                    TreeMap<String, TreeMap<String, String>> values = context.attributesOf(subKeySelector);
                    IndexedStyles subKey = null;
                    if (values != null && !values.isEmpty()) {
                        subKey = parseGroup(values);
                    }
                    if (subKey != null && subKey.getStyles() != null && subKey.getStyles().size() > 0) {
                        keySet.addScriptKeys(subKey.getKeys(), subKey.getStyles());
                    }
                }
            }
            return true;
        }
        return result;
    }

    @Override
    protected final void createPreParser() {
        preParser = new StylePreParser(context);
    }

    @Override
    protected final Object getData() {
        // When no sub key was added but inherited base values exist, a group is parsed from an
        // empty map so the base values alone supply one default sub key. With empty baseValues,
        // nothing is added.
        if ((keySet.getSubKeys() == null || keySet.getSubKeys().size() == 0) && !baseValues.isEmpty()) {
            IndexedStyles subKey = parseGroup(new TreeMap<String, TreeMap<String, String>>());
            if (subKey != null && subKey.getStyles() != null && subKey.getStyles().size() > 0) {
                keySet.addSubKeys(subKey.getKeys(), subKey.getStyles());
            }
        }
        return keySet;
    }

}
