package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.display.api.TouchTarget;

/**
 * The view that holds a keyboard layout (its keyboards and the page flipper). It takes its size
 * from the layout's bounds, redraws through its handler after a new style, and when it is locked
 * the touch going on in its target is released.
 */
public class InputLayoutContainer extends BaseContainer {

    private final InputLayoutHandler handler;

    private TouchTarget touchTarget;

    private boolean locked;

    public InputLayoutContainer(Context context) {
        super(context);
        handler = new InputLayoutHandler(this);
    }

    public final void setTouchTarget(TouchTarget target) {
        touchTarget = target;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
        if (locked && touchTarget != null) {
            touchTarget.release();
        }
    }

    public final boolean isLocked() {
        return locked;
    }

    public final int getContainerWidth() {
        return bounds.right - bounds.left;
    }

    public final int getContainerHeight() {
        return bounds.bottom - bounds.top;
    }

    @Override
    public void applyStyle(StyleData data, ThemeResources holder, int styleOptions, boolean tools,
            ElementBounds bounds) {
        super.applyStyle(data, holder, styleOptions, tools, bounds);
        handler.sendEmptyMessage(bounds != null ? 0 : 1);
    }

    /** Lays the children out again when relayout is set, and redraws. */
    final void refreshLayout(boolean relayout) {
        if (relayout) {
            requestLayout();
        }
        invalidate();
    }
}
