/*
 * Parses a rotation animation into a TranslateAnimationData: names AnimationParser handles go
 * first, then FROM_DEGREES, TO_DEGREES, PIVOT_X and PIVOT_Y are read as integers and stored
 * through its setters. dispatch delegates value and style merging to mergeValues.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.TranslateAnimationData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

public final class RotateAnimationParser extends AnimationParser {

    public RotateAnimationParser(ElementFactory context) {
        super(context);
    }

    protected final void createData() {
        animation = new TranslateAnimationData();
    }

    protected final AnimationData dispatch(TreeMap accessor, TreeMap styles) {
        return mergeValues(accessor, styles);
    }

    protected final boolean parseAttribute(String attrName, String attrValue) {

        boolean result;

        // A name the base class accepts is never checked against the rotation names below.
        if (super.parseAttribute(attrName, attrValue)) {
            return true;
        }

        // Integer.valueOf accepts only a decimal integer, so "90" stores 90 while "90.5" throws
        // NumberFormatException out of parseAttribute.
        if (attrName.equalsIgnoreCase("FROM_DEGREES")) {
            ((TranslateAnimationData)animation).setFromScale(Integer.valueOf(attrValue).intValue());
        } else if (attrName.equalsIgnoreCase("TO_DEGREES")) {
            ((TranslateAnimationData)animation).setToScale(Integer.valueOf(attrValue).intValue());
        } else if (attrName.equalsIgnoreCase("PIVOT_X")) {
            ((TranslateAnimationData)animation).setToX(Integer.valueOf(attrValue).intValue());
        } else if (attrName.equalsIgnoreCase("PIVOT_Y")) {
            ((TranslateAnimationData)animation).setToY(Integer.valueOf(attrValue).intValue());
        } else {
            result = false;
            return result;
        }

        result = true;
        return result;
    }


}
