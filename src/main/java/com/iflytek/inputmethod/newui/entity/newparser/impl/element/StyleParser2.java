/*
 * Fills a PanelData from a style element, spreading attributes over a default StyleData and
 * StyleData slots keyed 1, 2 and 3. Each branch fetches its slot and creates it on first use, so
 * attributes can arrive in any order and several keys can share one slot. DIMENS goes to a nested
 * ElementBounds from context.create(8, ...). A NullPreParser is installed and no selector block is
 * read.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.PanelData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.NullPreParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class StyleParser2
        extends ElementParser {

    private PanelData style;

    public StyleParser2() {
    }

    public StyleParser2(ElementFactory factory) {
        super(factory);
    }

    @Override
    protected final void createData() {
        style = new PanelData();
    }

    @Override
    protected final void parseSelector(TreeMap attrs,
                                       TreeMap values) {

    }

    @Override
    protected final boolean parseAttribute(String key,
                                           String value) {
        if (key.equalsIgnoreCase("TEXT_SIZE")) {
            // Slot 1 is shared with COMPOSING_TEXT_COLOR_VALID, so the text size and that colour
            // end up on the same StyleData.
            StyleData holder = style.getStyleAt(1);

            if (holder == null) {
                holder = new StyleData();
                style.putStyle(1,
                        holder);
            }
            holder.setTextSize(value);
        } else if (key.equalsIgnoreCase("IMAGE")) {
            // IMAGE and BG_COLOR both write to the default style rather than a numbered slot.
            StyleData holder = style.getStyle();

            if (holder == null) {
                holder = new StyleData();
                style.setStyle(holder);
            }
            holder.setImage(value);
        } else if (key.equalsIgnoreCase("BG_COLOR")) {
            StyleData holder = style.getStyle();

            if (holder == null) {
                holder = new StyleData();
                style.setStyle(holder);
            }
            // parseColor turns the text into the stored colour value.
            holder.setBackgroundColor(SkinUtils.parseColor(value));
        } else if (key.equalsIgnoreCase("COMPOSING_TEXT_COLOR_FIXED")) {
            // The fixed, valid and invalid composing colours go to slots 2, 1 and 3 respectively,
            // and each of these branches sets only a text colour.
            StyleData holder = style.getStyleAt(2);

            if (holder == null) {
                holder = new StyleData();
                style.putStyle(2,
                        holder);
            }
            holder.setTextColor(SkinUtils.parseColor(value));
        } else if (key.equalsIgnoreCase("COMPOSING_TEXT_COLOR_VALID")) {
            StyleData holder = style.getStyleAt(1);

            if (holder == null) {
                holder = new StyleData();
                style.putStyle(1,
                        holder);
            }
            holder.setTextColor(SkinUtils.parseColor(value));
        } else if (key.equalsIgnoreCase("COMPOSING_TEXT_COLOR_INVALID")) {
            StyleData holder = style.getStyleAt(3);

            if (holder == null) {
                holder = new StyleData();
                style.putStyle(3,
                        holder);
            }
            holder.setTextColor(SkinUtils.parseColor(value));
        } else if (key.equalsIgnoreCase("DIMENS")) {
            // The nested bounds parse gets its own copy of baseValues.
            TreeMap local = new TreeMap(baseValues);

            style.setArea((ElementBounds) context.create(8,
                    value,
                    local));
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final void createPreParser() {
        this.preParser = new NullPreParser(context);
    }

    @Override
    protected final Object getData() {
        return style;
    }


}
