package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * The magnifier over the composing text while its cursor is dragged: shows the part of the text
 * bitmap around the touch point, enlarged, with the cursor, on the composing background.
 */
public class MagnifierView extends View {

    /** How much the text is enlarged. */
    private static final float SCALE = 1.5f;

    /** Width of the magnifier, in dp. */
    private static final int WIDTH_DP = 120;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Rect cursorRect = new Rect();

    private Bitmap bitmap;

    private int touchX;

    private int backgroundColor;

    private int frameColor;

    private int popupWidth;

    private int popupHeight;

    public MagnifierView(Context context) {
        super(context);
    }

    /**
     * The text bitmap and where it is touched, the background and frame colours, and the cursor
     * in the bitmap.
     */
    public final void setContent(int x, int y, Bitmap bitmap, int backgroundColor, int frameColor,
            Rect cursor) {
        this.touchX = x;
        this.bitmap = bitmap;
        this.backgroundColor = backgroundColor;
        this.frameColor = frameColor;
        if (cursor != null) {
            cursorRect.set(cursor);
        } else {
            cursorRect.setEmpty();
        }
        if (bitmap != null) {
            popupWidth = (int) (WIDTH_DP * getResources().getDisplayMetrics().density);
            popupHeight = (int) (bitmap.getHeight() * SCALE);
        } else {
            popupWidth = 0;
            popupHeight = 0;
        }
        requestLayout();
        invalidate();
    }

    public final int getPopupWidth() {
        return popupWidth;
    }

    public final int getPopupHeight() {
        return popupHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(popupWidth, popupHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawColor(backgroundColor);
        canvas.save();
        // The touch point comes to the middle of the magnifier.
        canvas.translate(popupWidth / 2f - touchX * SCALE, 0);
        canvas.scale(SCALE, SCALE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (!cursorRect.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(frameColor);
            canvas.drawRect(cursorRect, paint);
        }
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(frameColor);
        canvas.drawRect(0, 0, popupWidth - 1, popupHeight - 1, paint);
    }
}
