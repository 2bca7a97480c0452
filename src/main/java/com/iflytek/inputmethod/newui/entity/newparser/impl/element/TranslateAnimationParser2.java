/*
 * Parses translate animations into a PositionAnimation. createData makes the object, and
 * parseAttribute maps the four FROM/TO X/Y delta names onto its setters once AnimationParser
 * declines a name. dispatch returns what mergeValues builds from the selector and inherited maps.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.PositionAnimation;

import java.util.TreeMap;

public final class TranslateAnimationParser2 extends AnimationParser {

    public TranslateAnimationParser2(ElementFactory c) {
        super(c);
    }

    @Override
    protected final void createData() {
        animation = new PositionAnimation();
    }

    @Override
    protected final boolean parseAttribute(String name, String value) {
        // The parent sees every name first, so shared animation attributes never reach these
        // branches. Each delta goes through Integer.valueOf, so a value like "1.5" or "10%" throws
        // NumberFormatException instead of returning false.
        if (!super.parseAttribute(name, value)) {
            if (name.equalsIgnoreCase("FROM_X_DELTA")) {
                ((PositionAnimation) animation).setFromXDelta(Integer.valueOf(value));
            } else if (name.equalsIgnoreCase("FROM_Y_DELTA")) {
                ((PositionAnimation) animation).setFromYDelta(Integer.valueOf(value));
            } else if (name.equalsIgnoreCase("TO_X_DELTA")) {
                ((PositionAnimation) animation).setToXDelta(Integer.valueOf(value));
            } else if (name.equalsIgnoreCase("TO_Y_DELTA")) {
                ((PositionAnimation) animation).setToYDelta(Integer.valueOf(value));
            } else {
                // Names that neither the parent nor this class recognises return false.
                return false;
            }
        }
        return true;
    }

    @Override
    protected final AnimationData dispatch(TreeMap values,
            TreeMap indirectAttrs) {
        return mergeValues(values, indirectAttrs);
    }

}
