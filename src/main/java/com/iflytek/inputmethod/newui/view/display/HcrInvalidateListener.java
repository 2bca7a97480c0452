/*
 * Passes redraw requests to an HcrView. A whole-view request maps to invalidateAll, and a
 * rectangle request maps to invalidateArea for just that region.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

final class HcrInvalidateListener implements OnInvalidateListener
{
    final HcrView view;
    
    HcrInvalidateListener(final HcrView view) {
        this.view = view;
    }
    
    @Override
    public final void onInvalidate() {
        this.view.invalidateAll();
    }
    
    @Override
    public final void onInvalidate(final Rect rect) {
        this.view.invalidateArea(rect);
    }
}
