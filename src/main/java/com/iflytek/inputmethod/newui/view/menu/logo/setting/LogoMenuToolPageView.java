/*
 * Shows the third LOGO menu list with the paged grid layout of LogoMenuSwitchPageView, reporting
 * tab type 2; all layout comes from the parent.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.setting;

import android.content.Context;

import com.iflytek.inputmethod.newui.view.menu.MenuHost;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;

public class LogoMenuToolPageView extends LogoMenuSwitchPageView
{
    public LogoMenuToolPageView(Context context, MenuHost host)
    {
        super(context, host);
    }

    @Override
    public final int getTabType()
    {
        return 2;
    }

    @Override
    protected final LogoMenuSettingList getPageData()
    {
        return MenuManager.getInstance().getThirdLogoMenu();
    }
}
