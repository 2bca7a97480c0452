package com.iflytek.inputmethod.newui.view.display;

/**
 * Single-method callback for objects refreshed once their view is laid out.
 */
public interface Updatable
{
    void onViewFixed();
}
