/*
 * Builds a StyleMap that pairs a list of type codes with a base style, back and fore state styles
 * and an image color. It keeps the base parseData path. createPreParser sets nothing, so preParse
 * merges the parent and current maps into values and leaves baseValues empty. As a result, the
 * nested STYLE and state parsers receive an empty base map.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleMap;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

/**
 * 颜色状态解析类
 */
public final class ColorStateParser extends ElementParser
{
    private StyleMap stateData;

    public ColorStateParser(final ElementFactory context) {
        super(context);
    }

    @Override
    protected final void createData() {
        stateData = new StyleMap();
    }

    @Override
    protected final void parseSelector(final TreeMap curMap, final TreeMap parentMap) {
    }

    @Override
    protected final boolean parseAttribute(final String key, final String value) {
        boolean handled = true;
        if (key.equalsIgnoreCase("TYPE")) {
            stateData.setTypes(SkinUtils.splitInts(value, ','));
        } else if (key.equalsIgnoreCase("STYLE")) {
            final TreeMap<String, String> treemap = new TreeMap<>(baseValues);
            stateData.setStyle((StyleData) context.create(9, value, treemap));
        } else if (key.equalsIgnoreCase("BACK_STATE")) {
            // attributesOf looks up the attribute map for the named entry. The parsed states are
            // stored only when at least one exists, so an empty result leaves back states unset.
            final SparseArray sparseArray = parseStates(context.attributesOf(value));
            if (sparseArray != null && sparseArray.size() > 0) {
                stateData.setBackStates(sparseArray);
            }
        } else if (key.equalsIgnoreCase("FORE_STATE")) {
            final SparseArray sparseArray2 = parseStates(context.attributesOf(value));
            if (sparseArray2 != null && sparseArray2.size() > 0) {
                stateData.setForeStates(sparseArray2);
            }
        } else {
            if (!key.equalsIgnoreCase("IMAGE_COLOR")) {
                handled = false;
            } else {
                stateData.setImageColor(SkinUtils.parseColor(value));
            }
        }
        return handled;
    }

    @Override
    protected final void createPreParser() {
    }

    @Override
    protected final Object getData() {
        return this.stateData;
    }
}
