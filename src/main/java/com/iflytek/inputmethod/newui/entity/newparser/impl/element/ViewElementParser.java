/*
 * Shared attribute handling for parsers that fill an ElementData: bounds, foreground states,
 * gravity, text, image and visibility. Subclasses create data and may override parseAttribute,
 * falling back to this one for these keys. getData returns data, no selector block is read, and a
 * NullPreParser is installed.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.ElementData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.NullPreParser;
import com.iflytek.inputmethod.newui.entity.util.GravityParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public abstract class ViewElementParser
        extends ElementParser {

    /**
     * Subclasses must assign data before attributes are parsed, since every branch below
     * dereferences it.
     */
    protected ElementData data;

    public ViewElementParser(ElementFactory factory) {
        super(factory);
    }

    @Override
    protected final void parseSelector(TreeMap attrs,
                                       TreeMap values) {

    }

    /**
     * This method is not final, so subclasses can add keys; false means none of the six keys below
     * matched.
     */
    @Override
    protected boolean parseAttribute(String key,
                                     String value) {

        if (key.equalsIgnoreCase("DIMENS")) {
            TreeMap local = new TreeMap(baseValues);
            ElementBounds bounds = (ElementBounds) context.create(8,
                    value,
                    local);

            data.setArea(bounds);
        } else if (key.equalsIgnoreCase("FORE_STATE")) {
            SparseArray states = parseStates(
                    context.attributesOf(value));

            // A null or empty state set keeps whatever styles data already had.
            if (states != null && states.size() > 0) {
                data.setStyles(states);
            }
        } else if (key.equalsIgnoreCase("GRAVITY")) {
            // GravityParser turns the text into the gravity value that is stored.
            data.setGravity(GravityParser.parseGravity(value));
        } else if (key.equalsIgnoreCase("TEXT")) {
            data.setText(value);
        } else if (key.equalsIgnoreCase("IMAGE")) {
            data.applyText(value);
        } else if (key.equalsIgnoreCase("VISIBILITY")) {
            // The visibility text is parsed by SkinUtils and its result passed to setEnabled.
            data.setEnabled(SkinUtils.parseVisibility(value));
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final void createPreParser() {
        preParser = new NullPreParser(context);
    }

    @Override
    protected final Object getData() {
        return data;
    }


}
