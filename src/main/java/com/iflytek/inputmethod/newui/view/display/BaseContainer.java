/*
 * ViewGroup base for skin areas: applyStyle records the area's rectangle and style, onMeasure
 * sizes the container to that rectangle, onLayout places each visible child at the padding offset
 * plus the child's own AreaHost rectangle, and dispatchDraw paints the style background before the
 * children. Subclasses can supply a style through resolveStyle and a draw color through
 * getDrawColor, and hideBackground suppresses the painted background.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.draw.DrawHelper;
import com.iflytek.inputmethod.newui.view.display.api.AreaHost;

/*****************************************************************************************
 * Container
 *
 */
public abstract class BaseContainer extends ViewGroup implements AreaHost {
    /**
     * Style used for the background; set by applyStyle, and while it is null nothing is painted.
     */
    protected StyleData style;

    protected boolean selected;

    protected boolean hideBackground = false;

    /**
     * Area rectangle in the parent's coordinates; its width and height become the measured size.
     */
    protected Rect bounds = new Rect();

    public BaseContainer(Context context) {
        super(context);
    }

    /**
     * Hook for subclasses; returning null, as here, makes applyStyle use the data it was passed.
     */
    protected StyleData resolveStyle(ThemeResources holder, int styleOptions, boolean tools) {
        return null;
    }

    /**
     * Sets the background as the View background instead of painting it in dispatchDraw; with no
     * drawable and a zero color the background is cleared.
     */
    protected final void applyBackground() {
        if (style != null) {
            Drawable drawable = style.getBackgroundDrawable();
            if (drawable != null) {
                int width = bounds.right - bounds.left;
                int height = bounds.bottom - bounds.top;
                drawable.setBounds(0, 0, width, height);
                setBackgroundDrawable(drawable);
                return;
            } else {
                int color = style.getBackgroundColor();
                if (color != 0) {
                    setBackgroundColor(color);
                    return;
                }
            }
        }
        setBackgroundDrawable(null);
    }

    @Override
    public void applyStyle(final StyleData data, final ThemeResources holder,
            int styleOptions, boolean tools, ElementBounds bounds) {
        // Converts x, y, width and height to left, top, right and bottom; for example x 5, y 0,
        // width 100, height 40 gives (5, 0, 105, 40). A null bounds keeps the previous rectangle.
        if (bounds != null) {
            int left = (int) bounds.getX();
            int top = (int) bounds.getY();
            int right = (int) bounds.getX() + ((int) bounds.getWidth());
            int bottom = (int) bounds.getY() + ((int) bounds.getHeight());
            this.bounds.set(left, top, right, bottom);
        }

        style = resolveStyle(holder, styleOptions, tools);
        if (style == null) {
            style = data;
        }
    }

    public final void setSelectedState(boolean selected) {
        this.selected = selected;
    }

    /**
     * Color handed to the drawing helpers; -1 here.
     */
    protected int getDrawColor() {
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The drawable or non-zero color fills from 0,0 to the area's width and height, then the
        // children draw over it.
        if (!hideBackground) {
            if (style != null) {
                int drawColor = getDrawColor();

                Drawable drawable = style.getBackgroundDrawable();
                if (drawable != null) {
                    int w = bounds.right - bounds.left;
                    int h = bounds.bottom - bounds.top;
                    DrawHelper.drawDrawableAt(canvas, drawable, 0, 0, w, h, drawColor);
                } else {
                    int color = style.getBackgroundColor();
                    if (color != 0) {
                        int w = bounds.right - bounds.left;
                        int h = bounds.bottom - bounds.top;
                        DrawHelper.drawFillRect(canvas, PaintCreator.obtainAntiAliasPaint(), color,
                                0.0f, 0.0f, w, h, 0.0f, 0.0f, drawColor);
                    }
                }
            }
        }

        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            // GONE children get no layout call; invisible ones are still positioned.
            if (child.getVisibility() != GONE) {
                int left = getPaddingLeft();
                int top = getPaddingTop();

                // Children that are AreaHosts are offset by the left and top of their own
                // rectangle, so those rectangles are relative to this container.
                if (child instanceof AreaHost) {
                    Rect rect = ((AreaHost) child).getBounds();
                    if (rect != null) {
                        left += rect.left;
                        top += rect.top;
                    }
                }

                child.layout(left, top, left + child.getMeasuredWidth(),
                        top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs reach only the children; the container's own size always comes from bounds.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(bounds.right - bounds.left, bounds.bottom - bounds.top);
    }

    @Override
    public final Rect getBounds() {
        return bounds;
    }

    @Override
    public View getView() {
        return this;
    }
}
