package com.iflytek.inputmethod.newui.view.draw.interfaces;

import android.graphics.Rect;

/**
 * Told by a drawing (handwriting trace, gesture) when its view has to be redrawn: all of it, or
 * only the given rectangle.
 */
public interface OnInvalidateListener {

    void onInvalidate();

    void onInvalidate(Rect rect);
}
