package com.iflytek.inputmethod.process.interfaces;

/**
 * Reports a new input mode (method and layout) and the state the status icon shows (method and
 * case) through separate callbacks.
 */
public interface ScrollPositionListener {
    public void onModeChanged(int method, int layout);
    public void updateStatusIcon(int method, int caseState);
}
