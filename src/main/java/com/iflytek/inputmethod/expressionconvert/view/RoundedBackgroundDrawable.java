/*
 * Draws a white rounded rectangle used as the category card background, plus a separate stroke
 * path inset by one pixel. Corner radii default to 6, and each round call raises one corner to 10.
 * The radii are copied into the shape and path only in onBoundsChange, so set them before bounds
 * are assigned. draw relies on the shape and stroke paint that onBoundsChange creates.
 */
package com.iflytek.inputmethod.expressionconvert.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RoundRectShape;

public final class RoundedBackgroundDrawable extends Drawable {
    /** 矩形左上角弧度 */
    private float topLeftRadius = 6;

    /** 矩形右上角弧度 */
    private float topRightRadius = 6;

    /** 矩形右下角弧度 */
    private float bottomRightRadius = 6;

    /** 矩形左下角弧度 */
    private float bottomLeftRadius = 6;

    /** 形状 */
    private RoundRectShape shape;

    /** 填充颜色 */
    private Paint fillPaint = new Paint();

    /** 路径 */
    private Path path = new Path();

    /** 圆角矩形的弧度 */
    private float[] radii;

    /** 描边画笔 */
    private Paint strokePaint;

    /** 描边颜色 */
    private int strokeColor;

    /** 是否画描边 */
    private boolean strokeEnabled;

    /** 描边宽度 */
    private float strokeWidth = 1.0f;

    /**
     * Insetted rect
     */
    private RectF insetRect;

    /**
     * 填充时的颜色
     */
    private int fillColor = Color.WHITE;

    /**
     * 替换色
     */
    private int alternateColor = Color.WHITE;

    public RoundedBackgroundDrawable() {
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
    }

    /**
     * 设置左上角弧度
     */
    public final void roundTopLeft() {
        topLeftRadius = 10;
    }

    /**
     * 设置右上角弧度
     */
    public final void roundTopRight() {
        topRightRadius = 10;
    }

    /**
     * 设置右下角弧度
     */
    public final void roundBottomRight() {
        bottomRightRadius = 10;
    }

    /**
     * 设置左下角弧度
     */
    public final void roundBottomLeft() {
        bottomLeftRadius = 10;
    }

    @Override
    public final void draw(Canvas canvas) {
        // The fill is skipped only when fillColor is transparent; setWhite keeps it white.
        if (fillColor != Color.TRANSPARENT) {
            shape.draw(canvas, fillPaint);
        }

        if (strokeEnabled) {
            canvas.drawPath(path, strokePaint);
        }
    }

    /** 设置填充色为白色 */
    public final void setWhite() {
        fillColor = Color.WHITE;
        fillPaint.setColor(Color.WHITE);
    }

    /**
     * 设置alpha
     * @param alpha 
     */
    public final void setAlpha(int alpha) {
        // Alpha and the color filter apply to the fill paint only, not to the stroke paint.
        fillPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        fillPaint.setColorFilter(cf);
    }

    @Override
    public final int getOpacity() {
        // Translucent because the rounded corners leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Inset by one pixel on each side so the 1 px stroke stays inside the bounds, e.g. bounds
        // (0,0,200,100) give (1,1,199,99).
        insetRect = new RectF(bounds.left + 1, bounds.top + 1, bounds.right - 1, bounds.bottom -1);
        // Eight values, an x and a y radius for each corner in clockwise order from top-left, as
        // RoundRectShape and Path.addRoundRect expect.
        radii = new float[] { topLeftRadius, topLeftRadius, topRightRadius,
                topRightRadius, bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius };

        shape = new RoundRectShape(radii, null, null);

        // This local strokeColor is transparent, so the stroke path is painted with a transparent
        // color.
        int strokeColor = Color.TRANSPARENT;

        strokeEnabled = true;

        if (strokeEnabled) {
            // The stroke paint is created once and reused on later bounds changes; only its color
            // is set again.
            if (strokePaint == null) {
                strokePaint = new Paint();
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setAntiAlias(true);
                strokePaint.setStrokeWidth(strokeWidth);
            }
            strokePaint.setColor(strokeColor);
            this.strokeColor = strokeColor;
        }

        // regenerate path
        path.reset();
        path.addRoundRect(insetRect, radii, Path.Direction.CW);

        // The shape is resized to the full bounds size, so the fill uses the full size while the
        // stroke follows insetRect.
        shape.resize(bounds.right - bounds.left, bounds.bottom - bounds.top);
    }
}
