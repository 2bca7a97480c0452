/*
 * Parses a slip-animated area into an AnimatedAreaData: the AreaParser attributes are tried first,
 * then five names add two fade styles, two fade bounds and one animation. Nested values are built
 * by the ElementFactory from the raw attribute string. Names are matched without regard to case,
 * and any other name returns false without touching the area.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.AnimatedAreaData;
import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

public final class AnimationSlipParser extends AreaParser {

    public AnimationSlipParser(ElementFactory factory) {
        super(factory);
    }

    protected final void createData() {
        area = new AnimatedAreaData();
    }

    protected final LayoutArea dispatch(TreeMap accessor, TreeMap styles) {
        return mergeValues(accessor, styles);
    }

    protected final boolean parseAttribute(String attrName, String attrValue) {

        boolean result;

        // Base attributes take precedence, so a name AreaParser already accepts never reaches the
        // branches below.
        if (super.parseAttribute(attrName, attrValue)) {
            return true;
        }

        if (attrName.equalsIgnoreCase("UP_FADE_STYLE")) {
            ((AnimatedAreaData)area).setStyle(parseStyle(attrValue));
        } else if (attrName.equalsIgnoreCase("UP_FADE_DIMENS")) {
            // A fresh copy of baseValues for each create call keeps whatever the factory does with
            // the map away from baseValues and from the other attributes.
            TreeMap attrMapAux = new TreeMap(baseValues);
            ((AnimatedAreaData)area).setFirstPosition((ElementBounds)context.create(8, attrValue, attrMapAux));
        } else if (attrName.equalsIgnoreCase("DOWN_FADE_STYLE")) {
            ((AnimatedAreaData)area).setSecondStyle(parseStyle(attrValue));
        } else if (attrName.equalsIgnoreCase("DOWN_FADE_DIMENS")) {
            TreeMap attrMapAux = new TreeMap(baseValues);
            ((AnimatedAreaData)area).setSecondPosition((ElementBounds)context.create(8, attrValue, attrMapAux));
        } else if (attrName.equalsIgnoreCase("AREA_SLIP_ANIM")) {
            TreeMap attrMapAux = new TreeMap(baseValues);
            ((AnimatedAreaData)area).setAnimation2((AnimationData)context.create(7, attrValue, attrMapAux));
        } else {
            result = false;
            return result;
        }

        result = true;
        return result;
    }


}
