/*
 * Reads a selector element into LayoutParams. TYPE becomes an int list of sizes, STYLE becomes a
 * nested StyleData from context.create(9, ...), and IMAGE_COLOR becomes a parsed colour stored
 * through setIndex. No selector block is read and createPreParser installs nothing.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.LayoutParams;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class SelectorParser2
        extends ElementParser {

    private LayoutParams selector;

    public SelectorParser2(ElementFactory factory) {
        super(factory);
    }

    @Override
    protected final void createData() {
        selector = new LayoutParams();
    }

    @Override
    protected final void parseSelector(TreeMap attrs,
                                       TreeMap values) {

    }

    @Override
    protected final boolean parseAttribute(String key,
                                           String value) {
        if (key.equalsIgnoreCase("TYPE")) {
            selector.setSizes(SkinUtils.splitToInts(value,
                    ','));
        } else if (key.equalsIgnoreCase("STYLE")) {
            // The nested style parse gets its own copy of baseValues, so changes it makes stay out
            // of this parser's map.
            TreeMap local = new TreeMap(baseValues);
            selector.setStyle((StyleData) context.create(9,
                    value,
                    local));
        } else if (key.equalsIgnoreCase("IMAGE_COLOR")) {
            // The text goes through SkinUtils.parseColor, so the stored index is the parsed colour
            // value rather than the string.
            selector.setIndex(SkinUtils.parseColor(value));
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final void createPreParser() {
    }

    @Override
    protected final Object getData() {
        return selector;
    }

}
