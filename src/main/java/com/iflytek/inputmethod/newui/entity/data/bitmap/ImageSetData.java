/*
 * Composite image entry that stacks several child BitmapData entries. createDrawable asks each
 * non-null child for its drawable with the same arguments, drops null results and layers the rest
 * in array order in a LayeredDrawable, returning null when none remain or images is unset.
 * toIniString appends an IMG_SET line naming the children after the base class entries.
 */
package com.iflytek.inputmethod.newui.entity.data.bitmap;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public final class ImageSetData extends BitmapData {

    private BitmapData[] images;

    public void setImages(BitmapData[] images) {
        this.images = images;
    }

    @Override
    public Drawable createDrawable(Context context, String iniPath,
            boolean isTiled, int tiledSide) {
        Drawable d = null;
        if (images != null && images.length != 0) {
            List list = new ArrayList();
            final int length = images.length;
            for (int index = 0; index < length; index++) {
                BitmapData bitmapData = images[index];
                if (bitmapData != null) {
                    Drawable drawable = bitmapData.createDrawable(context,
                            iniPath, isTiled, tiledSide);
                    if (drawable != null) {
                        list.add(drawable);
                    }
                }
            }
            // LayeredDrawable rejects an empty array, so it is built only when at least one layer
            // exists.
            if (!list.isEmpty()) {
                Drawable[] drawables = (Drawable[]) list
                        .toArray(new Drawable[0]);
                d = new LayeredDrawable(drawables);
            }
        }
        return d;
    }

    @Override
    public String toIniString() {
        StringBuffer sb = new StringBuffer();
        String content = super.toIniString();
        if (content != null) {
            sb.append(content);
        }

        final BitmapData[] tmp = images;
        if (tmp != null) {
            final String KEY_IMG_SET = "IMG_SET";
            sb.append(KEY_IMG_SET);
            sb.append("=");
            final int length = tmp.length;
            for (int index = 0; index < length; index++) {
                BitmapData bitmapData = tmp[index];
                sb.append(bitmapData.getName());
                sb.append(',');
            }
            int len = sb.length();
            // Drops the trailing comma: children named a and b give IMG_SET=a,b, and with no
            // children the line is IMG_SET= alone.
            if (length > 0) {
                sb.delete(len - 1, len);
            }
            sb.append('\n');
        }
        return sb.toString();
    }


}
