package com.iflytek.inputmethod.newui.entity.data.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.BitmapUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A skin image that stretches like a nine-patch: X_DIVS and Y_DIVS list the pixel ranges (start,
 * end pairs) that stretch horizontally and vertically. Without divisions it is drawn as a plain
 * bitmap.
 */
public class NinePatchData extends BitmapData {
    /** The chunk's "no color" marker for a region. */
    private static final int NO_COLOR = 0x00000001;

    private String[] xDivs;
    private String[] yDivs;

    public NinePatchData() {
        type = BitmapDataType.NORMAL;
    }

    public final void setXDivs(String[] xDivs) {
        this.xDivs = xDivs;
    }

    public final void setYDivs(String[] yDivs) {
        this.yDivs = yDivs;
    }

    /**
     * The serialized nine-patch chunk (the format of a compiled .9.png) for bitmap, or null when
     * the image has no stretch divisions. Division values may be pixels or percentages of the
     * bitmap's size.
     */
    public final byte[] getChunk(Bitmap bitmap) {
        if (bitmap == null || xDivs == null || yDivs == null || xDivs.length < 2 || yDivs.length < 2) {
            return null;
        }
        int[] xs = toDivs(xDivs, bitmap.getWidth());
        int[] ys = toDivs(yDivs, bitmap.getHeight());
        int colors = (xs.length + 1) * (ys.length + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xs.length + ys.length + colors))
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xs.length);
        buffer.put((byte) ys.length);
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        int left = padding != null ? padding.left : 0;
        int right = padding != null ? padding.right : 0;
        int top = padding != null ? padding.top : 0;
        int bottom = padding != null ? padding.bottom : 0;
        buffer.putInt(left);
        buffer.putInt(right);
        buffer.putInt(top);
        buffer.putInt(bottom);
        buffer.putInt(0);
        for (int x : xs) {
            buffer.putInt(x);
        }
        for (int y : ys) {
            buffer.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }

    /** An even number of divisions inside [0, size], in order. */
    private static int[] toDivs(String[] values, int size) {
        int count = values.length - values.length % 2;
        int[] divs = new int[count];
        int last = 0;
        for (int i = 0; i < count; i++) {
            int value = SkinUtils.parseSize(values[i], size, false);
            value = Math.max(last, Math.min(size, value));
            divs[i] = value;
            last = value;
        }
        return divs;
    }

    @Override
    public Drawable createDrawable(Context context, String iniPath, boolean isTiled, int tiledSide) {
        Bitmap bitmap = loadBitmap(context, iniPath, isTiled, tiledSide);
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = getChunk(bitmap);
        Drawable drawable = chunk != null
                ? BitmapUtils.createNinePatchDrawable(context, bitmap, chunk, padding, source)
                : BitmapUtils.createBitmapDrawable(context, bitmap);
        if (drawable != null && alpha != 255) {
            drawable.setAlpha(alpha);
        }
        return drawable;
    }
}
