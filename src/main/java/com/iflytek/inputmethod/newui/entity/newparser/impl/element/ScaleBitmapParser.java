/*
 * Extends the nine-patch bitmap parser with a scale mode. createData makes a ScaleBitmapData, and
 * parseAttribute reads SCALE_MODE as an int only after StretchBitmapParser and its parents have
 * declined the name.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.data.bitmap.ScaleBitmapData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

public final class ScaleBitmapParser extends StretchBitmapParser {

    public ScaleBitmapParser(ElementFactory c) {
        super(c);
    }

    @Override
    protected final void createData() {
        bitmap = new ScaleBitmapData();
    }

    @Override
    protected final boolean parseAttribute(String name, String value) {
        if (super.parseAttribute(name, value)) {
            // do nothing
        } else if (name.equalsIgnoreCase("SCALE_MODE")) {
            int mode = SkinUtils.parseInt(value);
            ((ScaleBitmapData) bitmap).setScaleMode(mode);
        } else {
            return false;
        }
        return true;
    }

}
