/*
 * Collects per-state StyleData into a SparseArray keyed by an int state value, which getData
 * returns as the result. Each state name is turned into a style by the ElementFactory with type
 * code 9 on its own copy of baseValues. The five basic names use keys 1, 2, 4, 8 and 16, while
 * FIXED, INVALID and VALID write keys 2, 3 and 1, so they share slots with PRESSED and NORMAL.
 * Matching ignores case, and unknown names return false.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.NullPreParser;

import java.util.TreeMap;

public final class StyleSetParser extends ElementParser {

    /**
     * For the five basic names a key is set only when the factory returns a style; any later
     * attribute with the same key replaces the earlier entry, so attribute order decides the
     * result.
     */
    private SparseArray<StyleData> stateStyles;

    public StyleSetParser(ElementFactory factory) {
        super(factory);
    }

    protected final void createData() {
        stateStyles = new SparseArray<>();
    }

    protected final void parseSelector(TreeMap accessor, TreeMap styles) {
    }

    protected final boolean parseAttribute(String attrName, String attrValue) {

        boolean result;
        StyleData styleData;
        // stateStyles的key为状态值
        if (attrName.equalsIgnoreCase("NORMAL")) {
            TreeMap attributes = new TreeMap(baseValues);
            styleData = (StyleData) context.create(9, attrValue, attributes);
            if (styleData != null) {
                stateStyles.put(1, styleData);
            }
        } else if (attrName.equalsIgnoreCase("PRESSED")) {
            TreeMap attributes = new TreeMap(baseValues);
            styleData = (StyleData) context.create(9, attrValue, attributes);
            if (styleData != null) {
                stateStyles.put(2, styleData);
            }
        } else if (attrName.equalsIgnoreCase("FOCUSED")) {
            TreeMap attributes = new TreeMap(baseValues);
            styleData = (StyleData) context.create(9, attrValue, attributes);
            if (styleData != null) {
                stateStyles.put(4, styleData);
            }
        } else if (attrName.equalsIgnoreCase("SELECTED")) {
            TreeMap attributes = new TreeMap(baseValues);
            styleData = (StyleData) context.create(9, attrValue, attributes);
            if (styleData != null) {
                stateStyles.put(8, styleData);
            }
        } else if (attrName.equalsIgnoreCase("DISABLED")) {
            TreeMap attributes = new TreeMap(baseValues);
            styleData = (StyleData) context.create(9, attrValue, attributes);
            if (styleData != null) {
                stateStyles.put(16, styleData);
            }
        } else if (attrName.equalsIgnoreCase("FIXED")) {
            TreeMap attributes = new TreeMap(baseValues);
            styleData = (StyleData) context.create(9, attrValue, attributes);

            // Here the first create result serves only as the null test; the stored style comes
            // from a second create on another copy of baseValues. With PRESSED then FIXED, key 2
            // ends with the FIXED style; with FIXED then PRESSED, with the PRESSED one.
            if (styleData != null) {
                TreeMap stateAttributes = new TreeMap(baseValues);
                stateStyles.put(2, (StyleData) context.create(9, attrValue, stateAttributes));
            }
        } else if (attrName.equalsIgnoreCase("INVALID")) {
            TreeMap attributes = new TreeMap(baseValues);
            styleData = (StyleData) context.create(9, attrValue, attributes);
            if (styleData != null) {
                TreeMap stateAttributes = new TreeMap(baseValues);
                stateStyles.put(3, (StyleData) context.create(9, attrValue, stateAttributes));
            }
        } else if (attrName.equalsIgnoreCase("VALID")) {
            TreeMap attributes = new TreeMap(baseValues);
            styleData = (StyleData) context.create(9, attrValue, attributes);
            if (styleData != null) {
                TreeMap stateAttributes = new TreeMap(baseValues);
                stateStyles.put(1, (StyleData) context.create(9, attrValue, stateAttributes));
            }
        } else {
            result = false;
            return result;
        }
        result = true;
        return result;
    }

    protected final void createPreParser() {
        preParser = new NullPreParser(context);
    }

    protected final Object getData() {
        return stateStyles;
    }
}
