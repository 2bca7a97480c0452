/*
 * Turns a bounds element's attributes into one ElementBounds that getData returns. createData
 * makes a fresh object, and each recognised key in parseAttribute writes one part of it. The other
 * parsers in this package reach it through context.create(8, ...) for their DIMENS attributes. It
 * reads no selector block and installs a NullPreParser.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.NullPreParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class BoundsParser
        extends ElementParser {

    /**
     * Built anew by createData and returned as is by getData, so it is null until createData has
     * run.
     */
    private ElementBounds dimens;

    @Override
    protected final void createData() {
        dimens = new ElementBounds();
    }

    @Override
    protected final void parseSelector(TreeMap attrs,
                                       TreeMap values) {

    }

    @Override
    protected final boolean parseAttribute(String key,
                                           String value) {
        // Every recognised key below returns true, even when its value is ignored, so only unknown
        // keys report false.
        if (key.equalsIgnoreCase("PADDING")) {
            dimens.setPaddingValues(SkinUtils.split(value,
                    ','));
        } else if (key.equalsIgnoreCase("MARGIN")) {
            dimens.setMarginValues(SkinUtils.split(value,
                    ','));
        } else if (key.equalsIgnoreCase("SIZE")) {
            // SIZE must hold exactly width and height: "100,50" sets width spec "100" and height
            // spec "50", while one or three parts leave both specs unchanged.
            String[] size = SkinUtils.split(value,
                    ',');

            if (size != null && size.length == 2) {
                dimens.setWidthSpec(size[0]);
                dimens.setHeightSpec(size[1]);
            }
        } else if (key.equalsIgnoreCase("POS")) {
            String[] pos = SkinUtils.split(value,
                    ',');

            if (pos != null && pos.length == 2) {
                dimens.setXSpec(pos[0]);
                dimens.setYSpec(pos[1]);
            }
        } else if (key.equalsIgnoreCase("MIN_WIDTH")) {
            dimens.setWidthExpr(value);
        } else if (key.equalsIgnoreCase("MIN_HEIGHT")) {
            dimens.setHeightExpr(value);
        } else if (key.equalsIgnoreCase("PAGE_SIZE")) {
            // PAGE_SIZE is split on the letter x, so "4x3" sets gravity 4 and align 3. A
            // non-numeric part makes Integer.valueOf throw NumberFormatException.
            String[] size = SkinUtils.split(value,
                    'x');

            if (size != null && size.length == 2) {
                dimens.setGravity(Integer.valueOf(size[0]));
                dimens.setAlign(Integer.valueOf(size[1]));
            }
        }else{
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
        return dimens;
    }

}
