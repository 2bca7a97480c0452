/*
 * Reports whether items can be selected and which position was selected.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

public interface SelectionCallback {
    boolean isSelectable();

    void onItemSelected(int position);
}
