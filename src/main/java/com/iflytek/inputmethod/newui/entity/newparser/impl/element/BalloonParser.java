/*
 * Builds a TextBalloonData: BalloonParser2 handles its own attributes first, and only BALLOON_AREA
 * is added here, turned by the ElementFactory into the balloon's AreaData. dispatch hands merging
 * of values and styles to mergeValues.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.TextBalloonData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

public final class BalloonParser extends BalloonParser2 {

    public BalloonParser(ElementFactory factory) {
        super(factory);
    }

    protected final void createData() {
        balloon = new TextBalloonData();
    }

	protected final boolean parseAttribute(String attrName, String attrValue) {

        boolean result;

        if (super.parseAttribute(attrName, attrValue)) {
            return true;
        }

        if (attrName.equalsIgnoreCase("BALLOON_AREA")) {
            // The area gets its own copy of baseValues, so the factory cannot change the map that
            // later attributes start from.
            TreeMap attributes = new TreeMap(baseValues);
            ((TextBalloonData)balloon).setArea((AreaData) context.create(4, attrValue, attributes));
        } else {
            result = false;
            return result;
        }

        result = true;

        return result;
    }

    protected final BalloonData dispatch(TreeMap accessor, TreeMap styles) {
        return mergeValues(accessor, styles);
    }
}
