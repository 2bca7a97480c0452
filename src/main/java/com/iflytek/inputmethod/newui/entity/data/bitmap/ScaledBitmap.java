/*
 * Mutable holder for a decoded bitmap with its pending scale factor, the type code BitmapData
 * assigns, and whether it came from the cache.
 */
package com.iflytek.inputmethod.newui.entity.data.bitmap;

import android.graphics.Bitmap;

public final class ScaledBitmap {

    public Bitmap bitmap;
    public float scale;
    public int type;
    public boolean fromCache;

    public ScaledBitmap(int type, Bitmap bitmap, float scale) {
        this.type = type;
        this.bitmap = bitmap;
        this.scale = scale;
        this.fromCache = false;
    }

}
