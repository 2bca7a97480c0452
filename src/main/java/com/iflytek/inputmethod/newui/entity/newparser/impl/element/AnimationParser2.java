/*
 * Parses animation elements into an AnimationTiming. The superclass's attribute handling runs
 * first, and only names it rejects are checked here, where ROTATE_DEGREES is read as an integer
 * and stored through setDuration. dispatch does no type switch and returns the superclass's merge
 * of the common and selector maps.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AnimationTiming;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

/**
 * 旋转动画解析器
 *
 */
public final class AnimationParser2 extends AnimationParser {

    /**
     * 
     * @param context
     *            工厂
     */
    public AnimationParser2(ElementFactory context) {
        super(context);
    }

    /**
     * 创建动画
     */
    @Override
    protected final void createData() {
        animation = new AnimationTiming();
    }

    @Override
    protected final boolean parseAttribute(String name, String value) {
        // Returning true for anything the superclass accepted keeps those attributes out of the
        // unknown-name branch.
        if (!super.parseAttribute(name, value)) {
            if (name.equalsIgnoreCase("ROTATE_DEGREES")) {
                ((AnimationTiming) animation).setDuration(SkinUtils.parseInt(value));
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    protected final AnimationData dispatch(TreeMap properties,
            TreeMap selectorMap) {
        return mergeValues(properties, selectorMap);
    }

}
