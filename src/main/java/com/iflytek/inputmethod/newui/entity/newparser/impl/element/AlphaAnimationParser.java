/*
 * Parses alpha-animation attributes into a ScaleAnimationData object. createData makes the object,
 * and parseAttribute lets the AnimationParser base claim shared names before it handles FROM_ALPHA
 * and TO_ALPHA. dispatch returns whatever mergeValues builds from the selector and inherited maps.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.ScaleAnimationData;

import java.util.TreeMap;

public final class AlphaAnimationParser extends AnimationParser {

    public AlphaAnimationParser(ElementFactory c) {
        super(c);
    }

    @Override
    protected final void createData() {
        animation = new ScaleAnimationData();
    }

    @Override
    protected final boolean parseAttribute(String name, String value) {
        // Base attributes are tried first, so a name the parent accepts never reaches the alpha
        // branches. Both alpha values go through Integer.valueOf, which throws
        // NumberFormatException on text such as "0.5" instead of returning false.
        if (!super.parseAttribute(name, value)) {
            if (name.equalsIgnoreCase("FROM_ALPHA")) {
                ((ScaleAnimationData) animation).setScale(Integer.valueOf(value));
            } else if (name.equalsIgnoreCase("TO_ALPHA")) {
                ((ScaleAnimationData) animation).setRotation(Integer.valueOf(value));
            } else {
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
