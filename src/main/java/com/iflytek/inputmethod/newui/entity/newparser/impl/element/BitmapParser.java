/*
 * Parses an image set: BitmapParser2 attributes are tried first, then IMG_SET lists
 * comma-separated image definitions, each parsed into one BitmapData of the ImageSetData.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;
import com.iflytek.inputmethod.newui.entity.data.bitmap.ImageSetData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class BitmapParser extends BitmapParser2 {

    public BitmapParser(ElementFactory factory) {
        super(factory);
    }

    protected final void createData() {
        bitmap = new ImageSetData();
    }

    protected final BitmapData dispatch(TreeMap accessor, TreeMap styles) {
        return mergeValues(accessor, styles);

    }

    protected final boolean parseAttribute(String attrName, String attrValue) {
        if (super.parseAttribute(attrName, attrValue)) {
            return true;
        }
        if (attrName.equalsIgnoreCase("IMG_SET")) {
            // For "a,b" this gives two names, so a two-slot array is filled with images[0] from
            // "a" and images[1] from "b", each first expanded to key-values by attributesOf.
            String imageNames[] = SkinUtils.split(attrValue, ',');
            if (imageNames != null && imageNames.length != 0) {
                int i = imageNames.length;
                BitmapData images[] = new BitmapData[i];
                // A single BitmapParser2 instance parses every name in the list.
                BitmapParser2 imageParser = new BitmapParser2(context);
                int j = 0;
                do {
                    if (j >= i) {
                        break;
                    }
                    images[j] = (BitmapData)imageParser.parse(context.attributesOf(imageNames[j]));
                    j++;
                } while (true);
                ((ImageSetData)bitmap).setImages(images);
            }
            // IMG_SET counts as handled even when the list is null or empty, which leaves the
            // images unset.
            return true;
        } else {
            return false;
        }
    }
}
