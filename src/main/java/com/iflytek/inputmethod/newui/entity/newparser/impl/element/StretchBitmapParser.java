/*
 * Parses stretchable bitmap definitions into a NinePatchData. createData makes the object, and
 * parseAttribute adds X_DIVS and Y_DIVS on top of the names BitmapParser2 handles. dispatch
 * returns the result of mergeValues over the selector and inherited maps. ScaleBitmapParser reuses
 * this class by replacing createData and extending parseAttribute.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;
import com.iflytek.inputmethod.newui.entity.data.bitmap.NinePatchData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public class StretchBitmapParser extends BitmapParser2 {

    public StretchBitmapParser(ElementFactory c) {
        super(c);
    }

    @Override
    protected void createData() {
        bitmap = new NinePatchData();
    }

    @Override
    protected boolean parseAttribute(String name, String value) {
        if (super.parseAttribute(name, value)) {
            // do nothing
        } else if (name.equalsIgnoreCase("X_DIVS")) {
            // Divisions are kept as unparsed strings after splitting on commas. For example,
            // "2,10" gives two entries.
            String[] levels = SkinUtils.split(value, ',');
            ((NinePatchData) bitmap).setXDivs(levels);
        } else if (name.equalsIgnoreCase("Y_DIVS")) {
            String[] levels = SkinUtils.split(value, ',');
            ((NinePatchData) bitmap).setYDivs(levels);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final BitmapData dispatch(TreeMap values,
            TreeMap indirectAttrs) {
        return mergeValues(values, indirectAttrs);
    }

}
