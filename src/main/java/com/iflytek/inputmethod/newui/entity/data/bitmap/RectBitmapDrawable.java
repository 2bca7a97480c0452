package com.iflytek.inputmethod.newui.entity.data.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawn in "Cut" show mode: the margin (left, top, right, bottom) is cut off the image
 * and the rest is stretched over the bounds.
 */
public final class RectBitmapDrawable extends BitmapDrawable {
    private final Rect source = new Rect();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public RectBitmapDrawable(Context context, Bitmap bitmap, Rect margin) {
        super(context != null ? context.getResources() : null, bitmap);
        if (bitmap != null) {
            source.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            if (margin != null) {
                source.left = Math.min(margin.left, source.right);
                source.top = Math.min(margin.top, source.bottom);
                source.right = Math.max(source.left, source.right - margin.right);
                source.bottom = Math.max(source.top, source.bottom - margin.bottom);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !source.isEmpty()) {
            paint.setAlpha(getPaint().getAlpha());
            canvas.drawBitmap(bitmap, source, getBounds(), paint);
        }
    }
}
