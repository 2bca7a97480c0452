/*
 * Forwards redraw requests to a GestureView. A request with no area invalidates the whole view,
 * and a request with a rectangle invalidates only that area.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

final class GestureInvalidateListener implements OnInvalidateListener
{
    final GestureView view;
    
    GestureInvalidateListener(final GestureView view) {
        this.view = view;
    }
    
    @Override
    public final void onInvalidate() {
        this.view.invalidate();
    }
    
    @Override
    public final void onInvalidate(final Rect rect) {
        this.view.invalidate(rect);
    }
}
