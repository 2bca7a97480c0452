/*
 * Builds an IndexedStyles holding per-state styles and a gravity for foreground content.
 * createData makes a fresh object, parseAttribute fills it from FORE_STATE and GRAVITY entries,
 * and getData hands back that same instance. Selectors are ignored and no pre-parser is created.
 * StyleParser reuses one instance of this parser to parse its sub-key and script-key groups.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.IndexedStyles;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.util.GravityParser;

import java.util.TreeMap;

public final class ForeStateParser extends ElementParser {

    private IndexedStyles stateData;

    /**
     * Sets the inherited context field directly instead of passing it to a superclass constructor.
     */
    public ForeStateParser(ElementFactory context) {
        this.context = context;
    }

    @Override
    protected final void createData() {
        stateData = new IndexedStyles();
    }

    @Override
    protected final void parseSelector(TreeMap values,
            TreeMap indirectAttrs) {
        // do nothing
    }

    @Override
    protected final boolean parseAttribute(String name, String value) {
        // FORE_STATE names another selector, whose attribute maps are looked up through the
        // context and turned into a state-indexed array. A null or empty result leaves any styles
        // already set untouched.
        if (name.equalsIgnoreCase("FORE_STATE")) {
            TreeMap<String, TreeMap<String, String>> values = context.attributesOf(value);
            SparseArray<StyleData> states = parseStates(values);
            if (states != null && states.size() > 0) {
                stateData.setStyles(states);
            }
        } else if (name.equalsIgnoreCase("GRAVITY")) {
            int gravity = GravityParser.parseGravity(value);
            stateData.setGravity(gravity);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final void createPreParser() {
        // parser not supports pre compile
    }

    @Override
    protected final Object getData() {
        return stateData;
    }

}
