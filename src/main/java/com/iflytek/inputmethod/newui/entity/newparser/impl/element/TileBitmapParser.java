/*
 * Parses tiled bitmap definitions into a TileBitmapData. createData makes the object, and
 * parseAttribute adds TILE_MODE after BitmapParser2 has had first claim on each name. dispatch
 * returns what mergeValues builds from the selector and inherited maps.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;
import com.iflytek.inputmethod.newui.entity.data.bitmap.TileBitmapData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class TileBitmapParser extends BitmapParser2 {

    public TileBitmapParser(ElementFactory c) {
        super(c);
    }

    @Override
    protected final void createData() {
        bitmap = new TileBitmapData();
    }

    @Override
    protected final boolean parseAttribute(String name, String value) {
        if (super.parseAttribute(name, value)) {
            // do nothing
        } else if (name.equalsIgnoreCase("TILE_MODE")) {
            // The tile mode is read as a plain int through SkinUtils.parseInt and stored
            // unchanged.
            int mode = SkinUtils.parseInt(value);
            ((TileBitmapData) bitmap).setTileMode(mode);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final BitmapData dispatch(TreeMap values,
            TreeMap indirectAttrs) {
        return mergeValues(values, indirectAttrs);
    }

}
