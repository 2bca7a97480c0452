package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;

/**
 * The row of category keys (area index 80) over a paged area, such as the symbol or expression
 * categories; each key selects its category through the controller as the base area does it.
 */
public final class CategoryDisplay extends BaseAreaDisplay2 {

    public CategoryDisplay(Context context, ControlPanel settings, FocusController dispatcher) {
        super(context, settings, dispatcher);
    }
}
