/*
 * Rebuilds the notice menu's pages from menu data slots 2 and 3 each time it is shown. getTabCount
 * stores one tab per slot 3 sub-item, plus one for a non-empty slot 2, in tabCount. setPageVisible
 * reads tabCount to choose between the notice pages and a single empty page. It then hands the
 * pages to the pager, reselects the tab remembered by onPageSelected and forwards the call to each
 * page.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.notice;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.view.menu.MenuBasePageView;
import com.iflytek.inputmethod.newui.view.menu.MenuHost;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.newui.view.menu.MenuPage;

import java.util.ArrayList;

public class LogoMenuNoticePageView extends MenuBasePageView
{
    /**
     * 通知菜单页视图。
     * 
     * @param context 上下文。
     * @param callback 菜单宿主。
     */
    public LogoMenuNoticePageView(Context context, MenuHost callback) 
    {
        super(context, callback);
    }

    @Override
    public final void setPageVisible(boolean visible, int left, int top) 
    {
        // The tab bar sits above the content when shown and below it when hidden; the views are
        // reordered only when the flag changes.
        if (animated != visible) {
            animated = visible;
            removeAllViews();
            if (visible) {
                addView(tabBar);
                addView(contentContainer);
            }
            else {
                addView(contentContainer);
                addView(tabBar);
            }
        }

        initTabIndicators();

        // For example, top 600 with buttonHeight 80 gives a content height of 520.
        pageParams.height = top - buttonHeight;
        contentContainer.setLayoutParams(pageParams);
        
        if (items == null) {
            items = new ArrayList<>();
        }
        else {
            items.clear();
        }
        
        MenuManager manager = MenuManager.getInstance();
        if (tabCount > 0) {
            ListMenuData data = manager.getMenuDataSlot3();
            if (data != null && data.getSubItemCount() > 0) {
                // The loop walks backwards, so with three sub-items the pages hold positions 2, 1
                // and 0 in that order, and each page keeps its index into slot 3.
                for (int i = data.getSubItemCount() - 1; i >= 0; i--) {
                    LogoMenuImageNoticeView view = new LogoMenuImageNoticeView(context,
                            (MenuHost) host, (ListMenuData.SubItem) data.getSubItems().get(i), i);
                    items.add(view);
                }
            }

            data = manager.getMenuDataSlot2();
            if (data != null && data.getSubItemCount() > 0) {
                // One list page covers all of slot 2, matching the single tab getTabCount gives
                // it.
                LogoMenuNorNoticeView view = new LogoMenuNorNoticeView(context, (MenuHost) host);
                items.add(view);
            }
        }
        else {
            LogoMenuNoNoticeView view = new LogoMenuNoNoticeView(context);
            items.add(view);
        }
        
        contentContainer.removeAllViews();
        setPages(items);
        pagerAdapter.notifyDataSetChanged();

        // This keeps the remembered tab in range: index 2 becomes 0 when the count drops to 2, and
        // with no notices index 0 selects the lone empty page.
        if (initialIndex >= tabCount) {
            initialIndex = 0;
        }
        onTabSelected(initialIndex);

        int size = items.size();
        for (int i = 0; i < size; i++) {
            MenuPage indicator = (MenuPage) items.get(i);
            indicator.setPageVisible(visible, left, top);
        }
    }

    @Override
    public final int getTabCount() 
    {
        tabCount = 0;
        MenuManager manager = MenuManager.getInstance();
        ListMenuData data = manager.getMenuDataSlot2();
        if (data != null && data.getSubItemCount() > 0) {
            tabCount = 1;
        }
        
        data = manager.getMenuDataSlot3();
        if (data != null && data.getSubItemCount() > 0) {
            // For example, slot 2 with five items and slot 3 with two give 1 + 2 = 3 tabs.
            tabCount +=  data.getSubItemCount();
        }

        return tabCount;
    }

    @Override
    public final int getTabType() 
    {
        return 3;
    }

    @Override
    public final void onPageSelected(int tab) 
    {
        super.onPageSelected(tab);
        initialIndex = tab;
    }

    @Override
    public final void initPages() 
    {
        //DO NOTHING
    }
}
