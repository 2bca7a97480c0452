/*
 * Builds a menu with a content area and a bar of MenuTabButton tabs, and loads each tab's page
 * only when it is needed. initHeader adds the content container and then the bar; initTabBar has
 * the subclass fill tabs through loadTabs and adds one button per entry; initContent loads the
 * initial tab. A touch-down on a button calls selectTab, which restyles the buttons, loads the
 * page if its TabInfo is not done, shows the pages whose type matches and calls onTabChanged.
 * updateLayout reorders the bar and the content and sets the page geometry that showPage passes to
 * each page.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.setting.view.BaseTabView;
import com.iflytek.inputmethod.setting.view.TabInfo;

import java.util.ArrayList;

public abstract class MenuBaseTabView extends BaseTabView implements
        View.OnTouchListener {

    protected int tabHeight;

    protected LinearLayout.LayoutParams pageParams;

    protected LinearLayout.LayoutParams tabParams;

    protected int pageOffset;

    /**
     * Height left for pages: the height passed to updateLayout minus tabHeight; for example, 300 -
     * 45 = 255px.
     */
    protected int pageHeight;

    /**
     * Last visibility passed to selectTab; updateLayout compares fullView with it to decide
     * whether to reorder the children.
     */
    protected boolean expanded;

    public MenuBaseTabView(Context context,
            MenuHost host) {
        super(context, host);
        // -1 means no tab is selected yet, so the first selectTab with a valid index always
        // restyles.
        currentIndex = -1;
    }

    protected abstract void loadTab(int index);

    protected abstract void onTabChanged(int index);

    protected final void selectTab(int index, boolean visible) {
        int count = tabs.size();
        // Restyling runs only when the tab or the visibility changes; loading, showing and
        // onTabChanged run on every call.
        if (index != currentIndex || visible != expanded) {

            currentIndex = index;
            expanded = visible;
            MenuTabButton selected = (MenuTabButton) tabBar
                    .getChildAt(index);
            MenuTabButton next = null;
            // For the last tab, getChildAt(index + 1) returns null, and the null check below
            // covers it.
            if (index < count) {

                next = (MenuTabButton) tabBar
                        .getChildAt(index + 1);
            }
            // Each button is reset and each one but the first shows its divider; the selected
            // button and the one after it then hide theirs. With four tabs and index 2 selected,
            // only button 1 keeps a divider.
            for (int i = 0; i < count; ++i) {
                MenuTabButton item = (MenuTabButton) tabBar
                        .getChildAt(i);
                if (i != 0) {
                    item.setDividerVisible(true);
                } else {
                    item.setDividerVisible(false);
                }
                item.resetStyle();
            }
            if (selected != null) {
                selected.setHighlighted(visible);
                selected.setDividerVisible(false);
            }
            if (next != null) {
                next.setDividerVisible(false);
            }
        }
        // load the selected tab if it has not been loaded yet
        for (int i = 0; i < count; ++i) {
            TabInfo tab = (TabInfo) tabs.get(i);
            if (!tab.isDone()) {
                if (i == index) {
                    loadTab(index);
                    break;
                }
            }
        }
        // Uses the pageOffset and pageHeight set by the last updateLayout; before any call both
        // are 0.
        showPage(index, visible);
        onTabChanged(index);
    }

    @Override
    public final void initHeader(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        setOrientation(LinearLayout.VERTICAL);
        // 17 is Gravity.CENTER.
        setGravity(17);
        contentContainer = new LinearLayout(context);
        pageParams = new LinearLayout.LayoutParams(-1, -2);
        contentContainer.setLayoutParams(pageParams);
        // Content is added before the bar, so the bar starts below the pages; updateLayout may
        // swap this order.
        addView(contentContainer);
        tabHeight = (int) getResources()
                .getDimension(DimenResIds.vertical_45dip);
        tabBar = new LinearLayout(context);
        ((LinearLayout) tabBar)
                .setOrientation(LinearLayout.HORIZONTAL);
        tabParams = new LinearLayout.LayoutParams(-1, tabHeight);
        tabBar.setLayoutParams(tabParams);
        addView(tabBar);
        initTabBar(context);
        initContent(context);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Every child of the content container must be a MenuPage. Each child whose type equals the
     * selected tab's type is made visible and told the visibility and geometry; the rest become
     * GONE.
     */
    protected void showPage(int index, boolean visible) {
        int count = contentContainer.getChildCount();
        for (int i = 0; i < count; ++i) {
            MenuPage child = (MenuPage) contentContainer
                    .getChildAt(i);
            if (child != null) {
                int tabType = child.getTabType();
                int type = ((TabInfo) tabs.get(index)).getType();
                if (tabType == type) {
                    child.setVisibility(View.VISIBLE);
                    child.setPageVisible(visible, pageOffset, pageHeight);
                } else {
                    child.setVisibility(GONE);
                }
            }
        }
    }

    protected abstract void loadTabs();

    @Override
    protected final void initTabBar(Context context) {
        tabs = new ArrayList();
        loadTabs();
        int count = tabs.size();
        for (int i = 0; i < count; ++i) {
            MenuTabButton tabButton = new MenuTabButton(
                    context);
            // Only index 2 and above starts with a divider; with four tabs, buttons 2 and 3 show
            // one and buttons 0 and 1 do not.
            boolean hasDivider = false;
            if (i != 0) {
                if (i > 0) {
                    if (i != 1)
                        hasDivider = true;
                    else
                        hasDivider = false;
                } else {
                    hasDivider = false;
                }
            }
            tabButton.setItem(
                    (TabInfo) tabs.get(i),
                    hasDivider);
            tabButton.setOnTouchListener(this);
            tabBar.addView(tabButton);
        }
    }

    @Override
    protected final void initContent(Context context) {
        // Only the initial tab is loaded while building; selectTab loads the others when they are
        // first selected.
        loadTab(initialIndex);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is a touch-down; touching the already selected tab does nothing, and the
        // current expansion state is kept.
        if (event.getAction() == 0) {
            int index = tabBar.indexOfChild(v);
            if (index != currentIndex) {
                selectTab(index, expanded);
            }
        }
        return true;
    }

    protected final void updateTabStates() {
        int count = tabs.size();
        for (int i = 0; i < count; ++i) {
            MenuTabButton tabButton = (MenuTabButton) tabBar
                    .getChildAt(i);

            int type = ((TabInfo) tabs.get(i)).getType();
            // The superscript marks each tab whose type the host reports having a page for.
            if (((MenuHost) host).hasPage(type)) {
                tabButton.setSuperscriptVisible(true);
            } else {
                tabButton.setSuperscriptVisible(false);
            }
        }
    }

    protected final void updateLayout(boolean fullView, boolean fullPage, int offset, int height) {
        // Full-page mode switches the bar to another height dimension, and the page height below
        // is computed from it.
        if (fullPage) {
            tabHeight = (int) getResources().getDimension(
                    DimenResIds.vertical_40dip);
            tabParams.height = tabHeight;
        }
        // in full view the tab bar sits above the content, otherwise below it
        if (expanded != fullView) {
            // The children are re-added only when fullView differs from expanded; full view puts
            // the bar on top with the second pair of backgrounds, otherwise the content goes on
            // top.
            removeAllViews();
            if (fullView) {
                addView(tabBar);
                tabBar
                        .setBackgroundResource(DrawableResourceIds.body_bg_tab2);
                addView(contentContainer);
                contentContainer
                        .setBackgroundResource(DrawableResourceIds.body_bg2);
            } else {
                addView(contentContainer);
                contentContainer
                        .setBackgroundResource(DrawableResourceIds.body_bg);
                addView(tabBar);
                tabBar.setBackgroundResource(DrawableResourceIds.body_bg_tab);
            }
        }
        pageOffset = offset;
        pageHeight = height - tabHeight;
        pageParams.height = pageHeight;
        contentContainer.setLayoutParams(pageParams);
    }
}
