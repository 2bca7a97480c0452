/*
 * Single-method callback; implementers supply the work run by onConfirm.
 */
package com.iflytek.inputmethod.newui.view.menu;

public interface ActionCallback
{
    public abstract void onConfirm();
}
