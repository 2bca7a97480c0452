package com.iflytek.inputmethod.newui.entity.data.bitmap;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * A stretchable image (IMG_TYPE 2) with a SCALE_MODE: 0 stretches to the bounds, 1 keeps the
 * image's size centred, 2 fills the width and keeps it at the bottom.
 */
public final class ScaleBitmapData extends NinePatchData {
    private int scaleMode;

    public ScaleBitmapData() {
        type = BitmapDataType.TILE_9_PATCH;
    }

    public final void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    @Override
    public final Drawable createDrawable(Context context, String iniPath, boolean isTiled, int tiledSide) {
        Drawable drawable = super.createDrawable(context, iniPath, isTiled, tiledSide);
        if (drawable instanceof BitmapDrawable) {
            if (scaleMode == 1) {
                ((BitmapDrawable) drawable).setGravity(Gravity.CENTER);
            } else if (scaleMode == 2) {
                ((BitmapDrawable) drawable).setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            }
        }
        return drawable;
    }
}
