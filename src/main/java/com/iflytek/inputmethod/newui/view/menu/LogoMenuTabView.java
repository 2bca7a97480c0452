/*
 * Manages a tab strip with two fixed tabs of types 0 and 1 and an optional third tab of type 2,
 * each backed by a page view built the first time its tab is selected. initLayout creates the
 * content area and strip, one button per TabItem and the default page; updateTabs then orders
 * content and strip by orientation, adds or removes the third tab and sizes the content area
 * before selecting a page. tabItems, the strip's buttons and the pages in contentLayout are kept
 * in step, and every selection notifies the host.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.inputmethod.newui.view.menu.entry.LogoMenuEntryPageView;
import com.iflytek.inputmethod.newui.view.menu.notice.LogoMenuNoticePageView;
import com.iflytek.inputmethod.newui.view.menu.switcher.LogoMenuSwitchPageView;
import com.iflytek.inputmethod.setting.view.BaseTabView;
import com.iflytek.logcollection.IFlyLogger;

import java.util.ArrayList;

import unnamed.ConfigurablePage;
import unnamed.DimenRes;
import unnamed.PageHost;
import unnamed.ResIds;
import unnamed.TabItem;
import unnamed.TabPage;
import unnamed.TabPageView;

public class LogoMenuTabView extends BaseTabView {

    private LinearLayout.LayoutParams contentParams;
    private int contentHeight;
    private int tabHeight;
    private boolean landscape;

    public LogoMenuTabView(Context context, PageHost host) {
        super(context, host);

        initLayout(context);
    }

    @Override
    public void initLayout(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        contentLayout = new LinearLayout(context);
        contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentParams);
        addView(contentLayout);


        // The strip has a fixed height from resources, which updateTabs later subtracts from the
        // height it receives.
        tabHeight = (int) getResources().getDimension(DimenRes.menu_tab_height);
        tabLayout = new MenuTabLayout(context);
        RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, tabHeight);
        tabLayout.setLayoutParams(tabParams);
        addView(tabLayout);

        initTabs(context);
        initContent(context);
    }

    public void updateTabs(boolean isLand, boolean hasSmartChoiceTab,
            boolean selectSmartChoiceTab, int selectedIndex, int contentHeight) {
        MenuTabLayout tab = (MenuTabLayout) tabLayout;
        tab.setLandscape(isLand);
        int count = tab.getTabCount();
        for (int i = 0; i < count; ++i) {
            MenuTabButton btn = (MenuTabButton) tab.getTabAt(i);
            btn.setLandscape(isLand);
        }

        // Children are re-added only on a change: landscape puts the strip above the content,
        // portrait below; the field starts false, so a first portrait call keeps the initLayout
        // order.
        if (landscape != isLand) {
            landscape = isLand;
            removeAllViews();
            if (isLand) {
                addView(tabLayout);
                addView(contentLayout);
            } else {
                addView(contentLayout);
                addView(tabLayout);
            }
        }

        int tabs = tabItems.size();
        // An out-of-range index falls back to the first tab, e.g. 3 with two tabs gives 0.
        int tempIndex = selectedIndex;
        if (tempIndex >= tabs) {
            tempIndex = 0;
        }
        // The type-2 tab is appended only while there are at most two tabs, so repeated calls add
        // it once; the previous last button gets a divider, and asking to select it forces index
        // 2.
        if (hasSmartChoiceTab) {
            if (tabs <= 2) {
                MenuTabLayout menuTabLayout = (MenuTabLayout) tabLayout;
                MenuTabButton lastButton = (MenuTabButton) menuTabLayout.getTabAt(tabs - 1);
                lastButton.setDividerVisible(true);
                TabItem smartChoiceTab = new TabItem(null, null,
                        viewContext.getString(ResIds.logo_menu_tab_notice), 2, null);
                tabItems.add(smartChoiceTab);
                MenuTabButton smartChoiceBtn = new MenuTabButton(viewContext);
                smartChoiceBtn.bind(smartChoiceTab, true);
                smartChoiceBtn.setOnClickListener(this);
                smartChoiceBtn.setLandscape(isLand);
                menuTabLayout.addTab(smartChoiceBtn);
            }
            if (selectSmartChoiceTab) {
                tempIndex = 2;
            }
        } else {
            // Without the flag, the third item, its button and the page of type 2 are removed and
            // the default tab is chosen; a later re-add builds a fresh TabItem, so its page is
            // created again.
            if (tabItems.size() > 2) {
                tabItems.remove(2);
                ((MenuTabLayout) tabLayout).removeTabAt(2);

                int childCount = contentLayout.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    View v = contentLayout.getChildAt(i);
                    if (v != null && ((TabPageView) v).getPageType() == 2) {
                        contentLayout.removeViewAt(i);
                        break;
                    }
                }
                tempIndex = defaultIndex;
            }
        }
        // Example: 540 in with a 48 px strip leaves 492; the value is stored so selectPage can
        // pass it to each page it shows.
        this.contentHeight = contentHeight - tabHeight;
        contentParams.height = this.contentHeight;
        contentLayout.setLayoutParams(contentParams);

        selectPage(tempIndex);
    }

    @Override
    protected void initTabs(Context context) {
        // bind's second argument is false only for the first button.
        tabItems = new ArrayList();
        addDefaultTabs();
        int size = tabItems.size();
        for (int i = 0; i < size; i++) {
        	MenuTabButton button = new MenuTabButton(context);
        	button.bind((TabItem) tabItems.get(i), i != 0);
        	button.setOnClickListener(this);
        	((MenuTabLayout) this.tabLayout).addTab(button);
        }
    }

    @Override
    protected void initContent(Context context) {
        // Only the default page is built up front; the rest are added on first selection.
        addPageView(defaultIndex);
    }

    @Override
    public void selectPage(int index) {
        // Builds the page for index only if its item is not yet marked added, so no page is
        // created twice.
        int size = tabItems.size();
        for (int i = 0; i < size; ++i) {
            TabItem item = (TabItem) tabItems.get(i);
            if (!item.isPageAdded() && i == index) {
                addPageView(index);
                break;
            }
        }

        // Pages are matched to the tab by type, not position, because they are added in selection
        // order.
        int childCount = contentLayout.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            TabPage tabPageView = (TabPage) contentLayout.getChildAt(i);
            if (tabPageView != null) {
                if (tabPageView.getPageType() == ((TabItem) tabItems.get(index)).getType()) {
                    tabPageView.setVisibility(VISIBLE);
                    tabPageView.setContentHeight(contentHeight);
                } else {
                    tabPageView.setVisibility(GONE);
                }
            }
        }

        // Button state and the log event change only on a real change of index, but the host is
        // told on every call.
        if (index != currentIndex) {
            MenuTabButton tab = (MenuTabButton) ((MenuTabLayout) tabLayout).getTabAt(index);
            MenuTabButton oldTab = (MenuTabButton) ((MenuTabLayout) tabLayout).getTabAt(currentIndex);
            if (tab != null) {
                tab.select();
            }
            if (oldTab != null) {
                oldTab.unselect();
            }
            collectTabLog(index);
        }

        currentIndex = index;
        ((PageHost) host).onTabSelected(index);
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked button to its position; clicks on the current tab are ignored.
        int index = ((MenuTabLayout) tabLayout).indexOfTab(v);
        if (index != currentIndex) {
            selectPage(index);
        }
    }

    private void addDefaultTabs() {
        // Types 0 and 1 match the cases in addPageView; the default tab's item is flagged
        // selected.
        tabItems.add(new TabItem(null, null, viewContext.getString(ResIds.logo_menu_tab_entry), 0, null));
        tabItems.add(new TabItem(null, null, viewContext.getString(ResIds.logo_menu_tab_switch), 1, null));
        ((TabItem) tabItems.get(defaultIndex)).setSelected(true);
    }

    /**
     * Maps the item type to a page: 0 entry, 1 switch, 2 notice; a page implementing
     * ConfigurablePage gets the item's config before initLayout.
     */
    private void addPageView(int index) {
        TabItem info = (TabItem) tabItems.get(index);
        TabPage pageView = null;
        int type = info.getType();
        switch (type) {
            case 0:
                pageView = new LogoMenuEntryPageView(viewContext, (PageHost) host);
                break;
            case 1:
                pageView = new LogoMenuSwitchPageView(viewContext, (PageHost) host);
                break;
            case 2:
                pageView = new LogoMenuNoticePageView(viewContext, (PageHost) host);
                break;
            default:
                break;
        }
        pageView.setVisibility(VISIBLE);
        if (pageView != null && pageView instanceof ConfigurablePage) {
            ((ConfigurablePage) pageView).applyConfig(info.getConfig());
        }
        pageView.initLayout(viewContext);
        contentLayout.addView(pageView.getView());
        info.setPageAdded(true);
    }

    /**
     * Records one count event per tab position, each under its own event code.
     */
    private void collectTabLog(int index) {
        switch (index) {
            case 0:
                IFlyLogger.collect(3, "1059", 1L);
                break;
            case 1:
                IFlyLogger.collect(3, "1060", 1L);
                break;
            case 2:
                IFlyLogger.collect(3, "1061", 1L);
                break;
            default:
                break;
        }
    }
}
