package com.iflytek.inputmethod.process.interfaces;

/**
 * Reports scroll position and size changes through separate callbacks.
 */
public interface ScrollPositionListener {
    public void onPositionChanged(int x, int y);
    public void onSizeChanged(int w, int h);
}
