/*
 * Popup window of type SWITCH_MENU that hosts a LayoutSwitchMenuContainer. show forwards the
 * anchor bounds and tab index to the container, then updates the popup window so the new size and
 * content take effect.
 */
package com.iflytek.inputmethod.newui.view.menu.layout;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.api.LayoutMetrics;
import com.iflytek.inputmethod.newui.view.display.impl.PopupMenuView;
import com.iflytek.inputmethod.newui.view.menu.MenuHost;
import com.iflytek.inputmethod.setting.view.TabHost;
import com.iflytek.util.TypePopupWindow.MenuWindowType;

public final class LayoutSwitchMenuWindow extends PopupMenuView
{

    public LayoutSwitchMenuWindow(Context context, MenuHost settings, ControlPanel controller)
    {
        super(context, MenuWindowType.SWITCH_MENU, settings, controller);
    }

    @Override
    protected final void initView(Context context, TabHost settings, LayoutMetrics controller)
    {
        // The controller passed to initView must be a ControlPanel for this cast to succeed.
        menuView = new LayoutSwitchMenuContainer(context, (MenuHost) settings, (ControlPanel) controller);
    }

    public final void show(ElementBounds elementBounds, int index)
    {
        ((LayoutSwitchMenuContainer) menuView).showSwitchMenu(elementBounds, index);
        popupWindow.update();
    }
}
