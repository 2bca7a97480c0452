/*
 * Runs the logo menu as tabs. loadTabs registers three fixed tabs of types 0 to 2, and updateTabs
 * keeps a fourth tab of type 3 only while it is called with tabChanged set. loadTab creates pages
 * lazily by tab type and adds them to the content container, and onTabChanged reports an event
 * code for each tab switch. updateTabs keeps the current tab when it is still in range and
 * refreshTitle is false, and otherwise falls back to the initial index. It then refreshes tab
 * states and selects the chosen tab.
 */
package com.iflytek.inputmethod.newui.view.menu.logo;

import android.content.Context;
import android.view.View;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.newui.view.menu.MenuBaseTabView;
import com.iflytek.inputmethod.newui.view.menu.MenuHost;
import com.iflytek.inputmethod.newui.view.menu.MenuPage;
import com.iflytek.inputmethod.newui.view.menu.MenuTabButton;
import com.iflytek.inputmethod.newui.view.menu.logo.notice.LogoMenuNoticePageView;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuEntryPageView;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuSwitchPageView;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuToolPageView;
import com.iflytek.inputmethod.setting.view.TabInfo;
import com.iflytek.inputmethod.setting.view.TabPage;
import com.iflytek.inputmethod.setting.view.TabView;
import com.iflytek.logcollection.IFlyLogger;

/**
 * LOGO menu tab view.
 */
public class LogoMenuTabView extends MenuBaseTabView {
    /**
     * Initializing.
     */
    public LogoMenuTabView(Context context, MenuHost host) {
        // The header is set up before the tab bar and the content container get their backgrounds.
        super(context, host);
        initHeader(context);
        this.tabBar.setBackgroundResource(DrawableResourceIds.body_bg_tab);
        this.contentContainer.setBackgroundResource(DrawableResourceIds.body_bg);
    }

    @Override
    protected final void loadTab(int index) {
        TabInfo tabInfo = (TabInfo) tabs.get(index);
        MenuPage viewPage = null;
        // Maps tab type to page: 0 entry, 1 switch, 2 tool, 3 notice.
        switch (tabInfo.getType()) {
            case 0:
                viewPage = new LogoMenuEntryPageView(context, (MenuHost) this.host);
                break;
            case 1:
                viewPage = new LogoMenuSwitchPageView(context, (MenuHost) this.host);
                break;
            case 2:
                viewPage = new LogoMenuToolPageView(context, (MenuHost) this.host);
                break;
            case 3:
                viewPage = new LogoMenuNoticePageView(context, (MenuHost) this.host);
                break;
            default:
                break;
        }
        viewPage.setVisibility(View.VISIBLE);
        if (null != viewPage) {
            ((TabPage) viewPage).setIndex(index);
        }
        viewPage.initHeader(context);
        contentContainer.addView(viewPage.getView());
        // Marks the tab as loaded once its page is in the container.
        tabInfo.markDone();
    }

    /**
     * Updates the logo menu tabs and selects the current one.
     */
    public final void updateTabs(boolean expand, boolean singleHand, boolean tabChanged, boolean selectNotice,
                           int width, int height, boolean refreshTitle) {
        updateLayout(expand, singleHand, width, height);
        // targetIndex and index both start from initialIndex. index switches to currentIndex only
        // when currentIndex is in range and the title is not being refreshed.
        int targetIndex = initialIndex;
        int size = tabs.size();
        int index = initialIndex;
        if (!refreshTitle && currentIndex < size && currentIndex >= 0) {
            index = currentIndex;
        }
        if (tabChanged) {
            // Adds the notice tab only while at most three tabs exist, so repeated calls with
            // tabChanged do not add a second one.
            if (size <= 3) {
                TabInfo noticeTab = new TabInfo(null, null,
                        context.getString(ResourceIds.tab_notice), 3, null);
                tabs.add(noticeTab);
                MenuTabButton tabButton = new MenuTabButton(context);
                tabButton.setItem(noticeTab, true);
                tabButton.setOnTouchListener(this);
                tabBar.addView(tabButton);
            }
            if (selectNotice) {
                // Index 3 is where the notice tab sits after being appended to the three fixed
                // tabs.
                targetIndex = 3;
            } else {
                targetIndex = index;
            }
        } else {
            // Without tabChanged, the notice tab is removed from the list, the bar and the
            // container. An index that pointed at it, for example 3 with 3 tabs left, falls back
            // to initialIndex.
            if (tabs.size() > 3) {
                tabs.remove(3);
                tabBar.removeViewAt(3);
                targetIndex = index < tabs.size() ? index : initialIndex;
                int count = contentContainer.getChildCount();
                TabView tabView;
                // Casts every container child to TabView and removes only the first page of tab
                // type 3.
                for (int i = 0; i < count; i++) {
                    tabView = (TabView) contentContainer.getChildAt(i);
                    if (null != tabView && tabView.getTabType() == 3) {
                        contentContainer.removeViewAt(i);
                        break;
                    }
                }
            } else {
                targetIndex = index;
            }
        }
        // Tab states are refreshed before selection so that they reflect the new tab count.
        updateTabStates();
        selectTab(targetIndex, expand);
    }

    @Override
    protected final void onTabChanged(int tabType) {
        // Each tab type logs its own event code with a count of 1; other types log nothing.
        switch (tabType) {
            case 0:
                IFlyLogger.collect(3, "1059", 1L);
                break;
            case 1:
                IFlyLogger.collect(3, "1060", 1L);
                break;
            case 2:
                IFlyLogger.collect(3, "1099", 1L);
                break;
            case 3:
                IFlyLogger.collect(3, "1061", 1L);
                break;

            default:
                break;
        }
    }

    @Override
    protected final void loadTabs() {
        // Registers the tabs in type order, so each tab's index equals its type.
        this.tabs.add(new TabInfo(null, null, context.getString(ResourceIds.tab_entry),
                0, null));
        this.tabs.add(new TabInfo(null, null, context.getString(ResourceIds.tab_switch),
                1, null));
        this.tabs.add(new TabInfo(null, null, context.getString(ResourceIds.tab_tool),
                2, null));
        // initialIndex must be 0 to 2 here, because only three tabs exist at this point.
        TabInfo tab = (TabInfo) this.tabs.get(initialIndex);
        tab.select();
    }

}
