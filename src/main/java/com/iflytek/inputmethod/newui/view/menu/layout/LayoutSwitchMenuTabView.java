/*
 * Tab view of the layout-switch menu, with one tab per LogoItemGroup from MenuManager's switch
 * menus plus a final tab for switching input methods. bindController sets layoutDataList and the
 * controller before calling initHeader, and both loadTabs and loadTab depend on them. Tab types
 * equal list positions, so the last tab's type equals the list size, which is how loadTab
 * recognises the input-method page. showPage shows only the page whose type matches the chosen tab
 * and refreshes its group with the current mode state.
 */
package com.iflytek.inputmethod.newui.view.menu.layout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.menu.MenuBaseTabView;
import com.iflytek.inputmethod.newui.view.menu.MenuHost;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.newui.view.menu.MenuPage;
import com.iflytek.inputmethod.newui.view.menu.layout.item.LogoItemGroup;
import com.iflytek.inputmethod.setting.view.TabInfo;
import com.iflytek.inputmethod.setting.view.TabPage;

import java.util.ArrayList;

public class LayoutSwitchMenuTabView extends MenuBaseTabView
{
    private ControlPanel controlPanel;
    private ArrayList layoutDataList;

    public LayoutSwitchMenuTabView(Context context, MenuHost widgetGroup)
    {
        super(context, widgetGroup);
    }
    
    public final void bindController(ControlPanel controller)
    {
        controlPanel = controller;
        layoutDataList = MenuManager.getInstance().buildSwitchMenus();
        initHeader(context);
        tabBar.setBackgroundResource(DrawableResourceIds.body_bg_tab);
        contentContainer.setBackgroundResource(DrawableResourceIds.body_bg);
    }
    
    public final void updateLayoutAndSelect(boolean expanded, boolean animated, int initialIndex, int tabWidth, int tabHeight) 
    {
        updateLayout(expanded, animated, tabWidth, tabHeight);
        selectTab(initialIndex, expanded);
    }
    
    @Override
    protected final void showPage(int index, boolean anim) 
    {
        // Every attached page is checked by type, because pages are appended as their tabs load
        // and a child's position need not match its tab index.
        int childCount = contentContainer.getChildCount();
        for(int currentIndex = 0; currentIndex < childCount; currentIndex++)
        {
            MenuPage page = (MenuPage)contentContainer.getChildAt(currentIndex);
            if (page != null)
            {
                int i = page.getTabType();
                TabInfo tabinfo = (TabInfo)tabs.get(index);
                if (i == tabinfo.getType())
                {
                    page.setVisibility(View.VISIBLE);
                    // Only layout pages get fresh data, and only when the index has a group. The
                    // input-method page's index equals the list size, so it is skipped.
                    if ((page instanceof LayoutSwitchMenuPageView) && layoutDataList != null && index < layoutDataList.size())
                    {
                        LogoItemGroup group = (LogoItemGroup)layoutDataList.get(index);
                        group.applyFilter(controlPanel.getState());
                        ((LayoutSwitchMenuPageView)page).setLayoutData(group);
                    }
                    // pageOffset and pageHeight are passed as the page's width and height.
                    page.setPageVisible(anim, pageOffset, pageHeight);
                } else
                {
                    page.setVisibility(View.GONE);
                }
            }
        }
    }
    
    @Override
    protected final void onTabChanged(int index) 
    {}
    
    @Override
    protected final void loadTab(int index) 
    {
        TabInfo tabInfo = (TabInfo)tabs.get(index);
        MenuPage page = null;
        // The index one past the last group is the extra tab that loadTabs appends, so it gets the
        // input-method page.
        if (index == layoutDataList.size())
        {
            page = new LayoutSwitchOtherMenuPageView(context, (MenuHost)host, tabInfo.getType());
        } else
        {
            // A tab's type equals its position, so this fetches the same group the tab was titled
            // from.
            LogoItemGroup group = (LogoItemGroup)layoutDataList.get(tabInfo.getType());
            if (group != null)
            {
                group.applyFilter(controlPanel.getState());
                LayoutSwitchMenuPageView pageView;
                page = pageView = new LayoutSwitchMenuPageView(context, (MenuHost)host, controlPanel, group, tabInfo.getType());
                pageView.setLayoutData(group);
            }
        }
        page.setVisibility(View.VISIBLE);
        if (page != null)
            ((TabPage) (page)).setIndex(tabInfo.getBadgeCount());
        page.initHeader(context);
        contentContainer.addView(page.getView());
        tabInfo.markDone();
    }
    
    @Override
    protected final void loadTabs() 
    {
        // With a null or empty list, no tab is added (not even the input-method one) and nothing
        // is selected.
        if (layoutDataList != null && !layoutDataList.isEmpty())
        {
            int size = layoutDataList.size();
            for(int index = 0; index < size; index++)
            {
                LogoItemGroup group = (LogoItemGroup)layoutDataList.get(index);
                String title = group.getTitle2();
                // The type is the group's position, which loadTab and showPage use to pair tabs
                // with groups.
                TabInfo tabInfo = new TabInfo(null, null, title, index, null);
                tabs.add(tabInfo);
            }
            // For example, three groups give tabs of type 0, 1 and 2, and this extra tab gets type
            // 3.
            int currentIndex = size;
            TabInfo otherInfo = new TabInfo(null, null, context.getString(ResourceIds.switch_input_methods), currentIndex, null);
            tabs.add(otherInfo);
            ((TabInfo)tabs.get(initialIndex)).select();
        }
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) 
    {
        // Action 0 is ACTION_DOWN. In compact mode the touch is still consumed but never switches
        // tabs.
        if (motionEvent.getAction() == 0 && !((MenuHost)host).isCompact())
        {
            int index = tabBar.indexOfChild(view);
            if (index != currentIndex)
                selectTab(index, expanded);
        }
        // Returning true consumes every touch on the tab bar.
        return true;
    }
}
