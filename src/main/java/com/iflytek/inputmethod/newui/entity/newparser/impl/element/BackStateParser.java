/*
 * Fills a MultiStyleData from two names: BACK_STATE becomes a per-state SparseArray of styles and
 * SUPPORT_COLOR a boolean visibility flag. The ViewElementParser base sees every attribute first,
 * and this method returns false for every name.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.MultiStyleData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

public final class BackStateParser extends ViewElementParser {

    public BackStateParser(ElementFactory factory) {
        super(factory);
    }

    protected final void createData() {
        data = new MultiStyleData();
    }

	protected final boolean parseAttribute(String attrName, String attrValue) {
        super.parseAttribute(attrName, attrValue);
        SparseArray stateValues;
        if (attrName.equalsIgnoreCase("BACK_STATE")) {
            // The value is first expanded to key-value form by attributesOf; a null or empty state
            // array leaves any styles already set untouched.
            stateValues = parseStates(context.attributesOf(attrValue));
            if (stateValues != null && stateValues.size() > 0) {
                ((MultiStyleData) data).setStyles2(stateValues);
            }
        } else if (attrName.equalsIgnoreCase("SUPPORT_COLOR")) {
            ((MultiStyleData) data).setVisible(SkinUtils.parseBoolean(attrValue));
        }
      return false;
    }
}
