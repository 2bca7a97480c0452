/*
 * Shows the first LOGO menu list with the paged grid layout of LogoMenuSwitchPageView. Only the
 * data source and the tab type change; page counting, sizing and grid setup all come from the
 * parent.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.setting;

import android.content.Context;

import com.iflytek.inputmethod.newui.view.menu.MenuHost;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;

/**
 * 顶部LOGO菜单项输入快捷菜单项显示view对象
 * 本类负责将输入快捷菜单项数据显示出来
 */
public class LogoMenuEntryPageView extends LogoMenuSwitchPageView
{
    /**
     * 构造方法
     *
     * @param context 程序运行期环境上下文
     * @param host    菜单集合view的对象，可以调用其公共方法
     */
    public LogoMenuEntryPageView(Context context, final MenuHost host)
    {
        super(context, host);
    }

    @Override
    public final int getTabType()
    {
        // Tab type 0 marks this page, where the parent page reports 1 and the tool page reports 2.
        return 0;
    }

    @Override
    protected final LogoMenuSettingList getPageData()
    {
        return MenuManager.getInstance().getFirstLogoMenu();
    }
}
