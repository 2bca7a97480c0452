/*
 * Path for a handwriting trace that ignores quadTo until moveTo has started a contour since the
 * last reset, so no curve is added before a start point exists. lineTo is passed through
 * unchanged.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.graphics.Path;

//此path用来在move时才添加贝塞尔优化线
public final class TracePath extends Path {
    final HcrTraceDrawing drawing;
    private boolean moved = false; // 是否已调用moveTo

    public TracePath(HcrTraceDrawing drawing) {
        this.drawing = drawing;
    }

    @Override
    public void lineTo(float x, float y) {
        super.lineTo(x, y);
    }

    @Override
    public void moveTo(float x, float y) {
        moved = true;
        super.moveTo(x, y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        if(moved) {
            super.quadTo(x1, y1, x2, y2);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the flag means the next trace must begin with moveTo before any curves are
        // kept.
        moved = false;
    }
}
