/*
 * Provides a SurfaceView whose pixels are produced by an AreaRenderer, cast to SurfaceRenderer,
 * which draws straight into this view's SurfaceHolder. It draws when the surface is created and
 * again on onDraw, and does nothing on surface changes. Its measured size comes from the area set
 * through setAreaStyle. setRenderer must be given a SurfaceRenderer before either drawing path
 * runs, since both cast it.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import unnamed.AreaBounds;
import unnamed.AreaStyle;
import unnamed.AreaView;
import unnamed.SurfaceRenderer;
import unnamed.AreaRenderer;
import unnamed.Logger;

public class AreaSurfaceView extends SurfaceView implements SurfaceHolder.Callback, AreaView {
    private static final String TAG = AreaSurfaceView.class.getSimpleName();

    /**
     * left/top hold the offsets, but right/bottom hold the width and height, not edge coordinates,
     * as set in setAreaStyle and read in onMeasure.
     */
    protected Rect area = new Rect();
    protected AreaRenderer renderer;
    protected AreaStyle areaInfo;
    /**
     * Taken during field initialization so the constructor can register this view as the holder's
     * callback.
     */
    protected SurfaceHolder holder = getHolder();

    public AreaSurfaceView(Context context) {
        super(context);
        holder.addCallback(this);
    }

    @Override
    public Rect getArea() {
        return area;
    }

    @Override
    public void setAreaStyle(AreaStyle skin, AreaBounds size) {
        areaInfo = skin;
        // A null size keeps the previous area, while the skin is replaced even when null.
        if (size != null)
            area.set((int) size.getOffsetLeft(), (int) size.getOffsetTop(), (int) size.getWidth(), (int) size.getHeight());
    }

    @Override
    public void setRenderer(AreaRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The canvas is ignored; the renderer draws through the holder instead.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        ((SurfaceRenderer) renderer).drawSurface(holder);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the stored width and height are checked. A width or height that is not positive
        // falls back to default measuring.
        if (area.right > 0 && area.bottom > 0) {
            setMeasuredDimension(area.right, area.bottom);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Draws the first frame as soon as a surface exists, using the stored holder rather than the
     * parameter.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.d(TAG, "surfaceCreated");
        ((SurfaceRenderer) renderer).drawSurface(this.holder);
    }

    /**
     * Size or format changes trigger no redraw.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.d(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.d(TAG, "surfaceDestroyed");
    }
}
