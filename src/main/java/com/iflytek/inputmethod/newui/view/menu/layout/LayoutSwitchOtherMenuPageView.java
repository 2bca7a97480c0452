/*
 * Builds the last tab page of the layout-switch menu, the input-method page, from MenuManager's
 * fourth logo menu setting list. getTabCount stores in tabCount how many grids the visible items
 * fill. initPages makes that many grids, each with a LogoMenuGridAdapter listening through the
 * host's createLogoSettingView. setPageVisible reorders the tab bar and content, sizes the cells
 * and pushes the visible items into every adapter. The list is fetched from MenuManager again on
 * each call rather than kept.
 */
package com.iflytek.inputmethod.newui.view.menu.layout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.newui.view.display.MenuGridView;
import com.iflytek.inputmethod.newui.view.menu.MenuBasePageView;
import com.iflytek.inputmethod.newui.view.menu.MenuHost;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuGridAdapter;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuSettingList;

import java.util.ArrayList;

public class LayoutSwitchOtherMenuPageView extends MenuBasePageView {

    private int spacing;
    protected int pageIndex;
    
    public LayoutSwitchOtherMenuPageView(Context context, MenuHost widgetGroup, int index)
    {
        super(context, widgetGroup);
        pageIndex = index;
    }
    
    @Override
    public final void setPageVisible(boolean expanded, int width, int height) 
    {
        // As on the layout page, the tab bar goes above the content only when expanded, and the
        // views are rebuilt only when that flag changes.
        if(animated != expanded)
        {
            animated = expanded;
            removeAllViews();
            if(expanded)
            {
                addView(tabBar);
                addView(contentContainer);
            } else
            {
                addView(contentContainer);
                addView(tabBar);
            }
        }
        pageParams.height = height - buttonHeight;
        contentContainer.setLayoutParams(pageParams);
        LogoMenuSettingList settingList = MenuManager.getInstance().getFourthLogoMenu();
        ((MenuHost)host).createLogoSettingView(settingList);
        // Cell height loses buttonHeight, three paddings and one spacing; cell width loses two
        // paddings. For example, width 480, padding 10 and 4 columns give a cell width of
        // (480-20)/4 = 115.
        int itemHeight = (height - buttonHeight - padding - padding - padding - spacing) / MenuManager.getRowCount();
        int itemWidth = (width - padding - padding) / MenuManager.getColumnCount();
        for(int index = 0; index < tabCount; index++)
        {
            LogoMenuGridAdapter adapter = (LogoMenuGridAdapter)((MenuGridView)items.get(index)).getAdapter();
            adapter.setData(settingList.getVisibleItems(), itemWidth, itemHeight, index);
        }
    }

    @Override
    public final int getTabCount() 
    {
        LogoMenuSettingList settingList = MenuManager.getInstance().getFourthLogoMenu();
        float itemWidth = LogoMenuGridAdapter.getPageSize();
        // Only visible items count: with a page size of 8, 9 visible items give ceil(1.125) = 2
        // grids, and 0 visible items give 0.
        tabCount = (int)Math.ceil(settingList.getVisibleCount() / itemWidth);
        return tabCount;
    }

    @Override
    public final int getTabType() 
    {
        return pageIndex;
    }

    @Override
    public final void initPages() 
    {
        spacing = (int)context.getResources().getDimension(DimenResIds.menu_vertical_spacing);
        LogoMenuSettingList settingList = MenuManager.getInstance().getFourthLogoMenu();
        items = new ArrayList();
        for(int index = 0; index < tabCount; index++)
        {
            MenuGridView view = new MenuGridView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
            view.setVerticalSpacing(spacing);
            view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // The doubled top padding is one of the three paddings removed from cell height in
            // setPageVisible.
            view.setPadding(padding, padding + padding, padding, padding);
            view.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            view.setSelector(new ColorDrawable(0));
            view.setStretchMode(2);
            view.setCacheColorHint(0);
            view.setDrawingCacheEnabled(true);
            LogoMenuGridAdapter gridAdapter = new LogoMenuGridAdapter(context);
            gridAdapter.setListener(((MenuHost) host).createLogoSettingView(settingList));
            view.setNumColumns(gridAdapter.getSpanCount());
            view.setAdapter(gridAdapter);
            items.add(view);
        }
    }

}
