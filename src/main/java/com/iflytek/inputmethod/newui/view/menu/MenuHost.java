/*
 * Host contract for the menu views. On top of its TabHost duties, it builds the SelectionCallback
 * wired into each list, layout or logo-setting grid, and it reports page presence, compact mode
 * and the drawer.
 */
package com.iflytek.inputmethod.newui.view.menu;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.view.draw.impl.SelectionCallback;
import com.iflytek.inputmethod.newui.view.draw.impl.SubItemListener;
import com.iflytek.inputmethod.newui.view.menu.layout.item.LogoItemGroup;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuSettingList;
import com.iflytek.inputmethod.setting.view.TabHost;

public interface MenuHost extends TabHost
{

    public abstract SelectionCallback createListMenuView(final ListMenuData listmenudata);

    public abstract SelectionCallback createLayoutView(final LogoItemGroup logoitemgroup);

    public abstract SelectionCallback createLogoSettingView(final LogoMenuSettingList logomenulist);

    public abstract boolean hasPage(int i);

    /**
     * When true, LayoutSwitchMenuTabView consumes touches on its tab bar without switching tabs.
     */
    public abstract boolean isCompact();

	public abstract SubItemListener getDrawer();
}
