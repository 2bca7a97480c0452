package com.iflytek.inputmethod.newui.view.display;

/**
 * Single-method callback for objects refreshed on demand.
 */
public interface Updatable
{
    void update2();
}
