/*
 * Parses a translation animation into a PositionAnimationData: names AnimationParser handles go
 * first, then the six names FROM_X, TO_X, FROM_Y, TO_Y, PIVOT_X and PIVOT_Y are each read as an
 * integer and passed to one PositionAnimationData setter. dispatch leaves merging of values and
 * styles to mergeValues.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.PositionAnimationData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

public final class TranslateAnimationParser extends AnimationParser {

    public TranslateAnimationParser(ElementFactory factory) {
        super(factory);
    }

    protected final void createData() {
        animation = new PositionAnimationData();
    }

    protected final AnimationData dispatch(TreeMap accessor, TreeMap styles) {
        return mergeValues(accessor, styles);
    }

    protected final boolean parseAttribute(String attrName, String attrValue) {
        boolean result;
        // Base names take precedence, so a name also known to AnimationParser never reaches the
        // setters below.
        if (super.parseAttribute(attrName, attrValue)) {
            return true;
        }

        // Each value must be a decimal integer: "-20" stores -20, while an empty or non-numeric
        // string makes Integer.valueOf throw NumberFormatException.
        if (attrName.equalsIgnoreCase("FROM_X")) {
            ((PositionAnimationData)((Object)animation)).setX(Integer.valueOf(attrValue).intValue());
        } else if (attrName.equalsIgnoreCase("TO_X")) {
            ((PositionAnimationData)((Object)animation)).setY(Integer.valueOf(attrValue).intValue());
        } else if (attrName.equalsIgnoreCase("FROM_Y")) {
            ((PositionAnimationData)((Object)animation)).setScaleX(Integer.valueOf(attrValue).intValue());
        } else if (attrName.equalsIgnoreCase("TO_Y")) {
            ((PositionAnimationData)((Object)animation)).setScaleY(Integer.valueOf(attrValue).intValue());
        } else if (attrName.equalsIgnoreCase("PIVOT_X")) {
            ((PositionAnimationData)((Object)animation)).setAlpha(Integer.valueOf(attrValue).intValue());
        } else if (attrName.equalsIgnoreCase("PIVOT_Y")) {
            ((PositionAnimationData)((Object)animation)).setRotation(Integer.valueOf(attrValue).intValue());
        } else {
            // Any other name returns false without touching the animation.
            result = false;
            return result;
        }

        result = true;
        return result;
    }
}
