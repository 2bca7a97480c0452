/*
 * Touch controller that never ignores a touch, so every event passes through TouchController's
 * routing.
 */
package com.iflytek.inputmethod.newui.view.control.impl;

import android.content.Context;

import com.iflytek.inputmethod.newui.view.display.api.AreaController;

public final class StandardTouchController extends TouchController
{

    public StandardTouchController(Context context, AreaController areacontroller)
    {
        super(context, areacontroller);
    }

    @Override
    protected final boolean shouldIgnoreTouch()
    {
        return false;
    }
}
