package com.iflytek.inputmethod.newui.entity.data.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.iflytek.util.BitmapUtils;

/**
 * A repeated image (IMG_TYPE 1). TILE_MODE: 0 repeats both ways, 1 only horizontally, 2 only
 * vertically.
 */
public final class TileBitmapData extends BitmapData {
    private int tileMode;

    public TileBitmapData() {
        type = BitmapDataType.TILE;
    }

    public final void setTileMode(int tileMode) {
        this.tileMode = tileMode;
    }

    @Override
    public final Drawable createDrawable(Context context, String iniPath, boolean isTiled, int tiledSide) {
        Bitmap bitmap = loadBitmap(context, iniPath, isTiled, tiledSide);
        BitmapDrawable drawable = BitmapUtils.createBitmapDrawable(context, bitmap);
        if (drawable != null) {
            Shader.TileMode x = tileMode == 2 ? null : Shader.TileMode.REPEAT;
            Shader.TileMode y = tileMode == 1 ? null : Shader.TileMode.REPEAT;
            drawable.setTileModeXY(x, y);
            if (alpha != 255) {
                drawable.setAlpha(alpha);
            }
        }
        return drawable;
    }
}
