package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;

/**
 * An area of plain keys (area index 12): its keys are built, drawn and touched as the base area
 * does it.
 */
public final class KeyAreaDisplay extends BaseAreaDisplay2 {

    public KeyAreaDisplay(Context context, ControlPanel settings, FocusController dispatcher) {
        super(context, settings, dispatcher);
    }
}
