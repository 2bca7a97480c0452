/*
 * A plain View for one area that measures itself from the size given to applyStyle and leaves all
 * drawing to the DrawHandler set with setDrawer. The flip and pager areas use it for their pages.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.display.api.DrawableArea;
import com.iflytek.inputmethod.newui.view.draw.interfaces.DrawHandler;

public class NormalAreaView extends View implements DrawableArea {

    /**
     * Protected so the paging views can read it and cast it to IndexedDrawHandler to change the
     * drawn index.
     */
    protected DrawHandler drawer;
    /**
     * Holds x, y, width and height in left, top, right and bottom.
     */
    protected Rect bounds;

    public NormalAreaView(
            Context context) {
        super(context);
        bounds = new Rect();
    }

    @Override
    public final void invalidateRect(
            Rect rect) {
        super.invalidate(rect);
    }

    @Override
    public void applyStyle(
            StyleData styleData,
            ThemeResources themeResources,
            int initialIndex,
            boolean showText,
            ElementBounds sizeData) {
        if (sizeData == null) {
            return;
        }
        bounds.set((int) sizeData.getX(), (int) sizeData.getY(), (int) sizeData.getWidth(),
                (int) sizeData.getHeight());
    }

    @Override
    public final void setDrawer(
            DrawHandler drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void invalidateArea() {
        super.invalidate();
    }

    @Override
    protected void onDraw(
            Canvas canvas) {
        // setDrawer must have run before the first draw, because the drawer is called here without
        // a null check.
        drawer.drawCanvas(canvas);
    }

    @Override
    protected void onMeasure(
            int widthMeasureSpec,
            int heightMeasureSpec) {
        // If both width and height are above zero, the view takes exactly that size and ignores
        // the parent's specs, for example 300 by 200. If either is zero, or applyStyle never ran,
        // normal View measuring applies.
        if (bounds.right > 0 && bounds.bottom > 0) {
            setMeasuredDimension(bounds.right, bounds.bottom);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final Rect getBounds() {
        return bounds;
    }

    @Override
    public final View getView() {
        return this;
    }
}
