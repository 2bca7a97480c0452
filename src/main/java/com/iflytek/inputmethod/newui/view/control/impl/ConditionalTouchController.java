/*
 * Ignores touches while the control panel is open, unless the area's layout index is 23 or the
 * panel mode is 3, 4, 5 or 6; with the panel closed, every touch is handled. Example: an open
 * panel, layout 10 and mode 1 return true, so the event is dropped.
 */
package com.iflytek.inputmethod.newui.view.control.impl;

import android.content.Context;

import com.iflytek.inputmethod.newui.view.display.api.AreaController;

public final class ConditionalTouchController extends TouchController
{

    public ConditionalTouchController(Context context, AreaController areacontroller)
    {
        super(context, areacontroller);
    }

    @Override
    protected final boolean shouldIgnoreTouch()
    {
        boolean flag = true;
        if(actionListener.isPanelOpen() && dataSource.getLayoutIndex() != 23)
        {
            byte byte0 = actionListener.getPanelMode();
            boolean flag1;
            if(byte0 == 3 || byte0 == 4 || byte0 == 5 || byte0 == 6)
                flag1 = flag;
            else
                flag1 = false;
            if(flag1)
                flag = false;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
