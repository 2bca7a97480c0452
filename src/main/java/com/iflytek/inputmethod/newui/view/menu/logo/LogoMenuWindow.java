/*
 * Shows the logo menu in a popup window of the menu panel type, using the logo menu container as
 * its view.
 */
package com.iflytek.inputmethod.newui.view.menu.logo;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.view.display.api.LayoutMetrics;
import com.iflytek.inputmethod.newui.view.display.impl.PopupMenuView;
import com.iflytek.inputmethod.newui.view.menu.MenuHost;
import com.iflytek.inputmethod.setting.view.TabHost;
import com.iflytek.util.TypePopupWindow;

/**
 * Logo menu popup window.
 */
public final class LogoMenuWindow extends PopupMenuView {
    /**
     * Initializing logo menu window.
     */
    public LogoMenuWindow(Context context, MenuHost tabHost, LayoutMetrics layoutMetrics) {
        super(context, TypePopupWindow.MenuWindowType.MENU_PANEL, tabHost, layoutMetrics);
    }

    @Override
    protected final void initView(Context context, TabHost tabHost, LayoutMetrics layoutMetrics) {
        // tabHost is cast to MenuHost, so callers must pass one.
        menuView = new LogoMenuContainer(context, (MenuHost) tabHost, layoutMetrics);
    }

    /**
     * Lays out the menu content for the new bounds before the popup window is updated, so the
     * popup picks up the new layout. The three flags pass through to the tab view unchanged.
     */
    public final void update(ElementBounds bounds, boolean tabChanged, boolean selectNotice, boolean refreshTitle) {
        ((LogoMenuContainer) menuView).updateMenu(bounds, tabChanged, selectNotice, refreshTitle);
        popupWindow.update();
    }
}
