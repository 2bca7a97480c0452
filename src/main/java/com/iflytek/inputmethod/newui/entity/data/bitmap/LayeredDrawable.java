/*
 * Reports the largest intrinsic width and height among its layers and gives every layer the same
 * bounds. Alpha and color filters split the stack: setAlpha and setColorFilterExceptLast reach
 * every layer but the top one, while setColorFilter reaches only the top one.
 */
package com.iflytek.inputmethod.newui.entity.data.bitmap;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A Drawable that manages an array of other Drawables. These are drawn in array
 * order, so the element with the largest index will be drawn on top.
 */
public final class LayeredDrawable extends Drawable {

    private Drawable[] layers;
    private int intrinsicWidth;
    private int intrinsicHeight;

    public LayeredDrawable(Drawable[] layers) {
        // Null or empty input throws, so every other method can rely on at least one layer at
        // layers[len - 1].
        if (layers == null || layers.length == 0) {
            throw new NullPointerException("the drawables can not be null");
        }
        this.layers = layers;
        // Starting at -1 keeps the result at -1, meaning no intrinsic size, when every layer
        // reports -1.
        intrinsicWidth = -1;
        intrinsicHeight = -1;
        for (Drawable drawable : layers) {
            intrinsicWidth = Math
                    .max(intrinsicWidth, drawable.getIntrinsicWidth());
            intrinsicHeight = Math.max(intrinsicHeight,
                    drawable.getIntrinsicHeight());
        }
    }

    public void setColorFilterExceptLast(ColorFilter cf) {
        final int len = layers.length;
        int lastIndex = len - 1;
        // With a single layer the loop body never runs.
        for (int index = 0; index < lastIndex; index++) {
            layers[index].setColorFilter(cf);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (Drawable drawable : layers) {
            drawable.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getOpacity() {
        // Always TRANSLUCENT, whatever the layers report.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        for (Drawable drawable : layers) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        final int len = layers.length;
        int lastIndex = len - 1;
        for (int i = 0; i < lastIndex; i++) {
            layers[i].setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        final int len = layers.length;
        layers[len - 1].setColorFilter(cf);
    }

}
