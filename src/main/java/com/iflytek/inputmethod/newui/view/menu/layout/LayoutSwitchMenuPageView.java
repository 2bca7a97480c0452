/*
 * Builds one tab page of the layout-switch menu as a set of grids, one per page of items. Each
 * grid is backed by a LogoPageAdapter whose listener comes from the host's createLayoutView.
 * getTabCount stores in tabCount how many grids the current LogoItemGroup needs, and initPages and
 * setPageVisible loop over that value. Whenever data is set or the page is shown, the group is
 * refiltered against the controller's current ModeState before it reaches the adapters.
 */
package com.iflytek.inputmethod.newui.view.menu.layout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.MenuGridView;
import com.iflytek.inputmethod.newui.view.menu.MenuBasePageView;
import com.iflytek.inputmethod.newui.view.menu.MenuHost;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.newui.view.menu.layout.item.LogoItemGroup;
import com.iflytek.inputmethod.newui.view.menu.layout.item.LogoPageAdapter;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuGridAdapter;

import java.util.ArrayList;

public class LayoutSwitchMenuPageView extends MenuBasePageView
{
    private ControlPanel controller;
    private int spacing;
    protected LogoItemGroup layoutData;
    protected int pageIndex;

    public LayoutSwitchMenuPageView(Context context, MenuHost widgetGroup, ControlPanel panel, LogoItemGroup groupinfo, int index)
    {
        super(context, widgetGroup);
        controller = panel;
        layoutData = groupinfo;
        pageIndex = index;
    }
    
    /**
     * Replaces the shown group and refilters it for the controller's current state, so later
     * setPageVisible calls read filtered items.
     */
    public final void setLayoutData(LogoItemGroup groupinfo)
    {
        layoutData = groupinfo;
        layoutData.applyFilter(controller.getState());
        ((MenuHost) host).createLayoutView(groupinfo);
    }
    
    @Override
    public final void setPageVisible(boolean expanded, int width, int height) 
    {
        // The tab bar and content swap order only when the expanded flag changes: the tab bar goes
        // above the content when expanded and below it otherwise. animated remembers the last
        // order, so views are re-added only on a change.
        if (animated != expanded)
        {
            animated = expanded;
            removeAllViews();
            if (expanded)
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
        // Cell height loses buttonHeight, the grid's vertical padding (2*padding top, padding
        // bottom) and one spacing. For example, height 300, buttonHeight 40, padding 10, spacing 6
        // and 2 rows give (300-40-30-6)/2 = 112. Cell width loses the left and right padding
        // before dividing by the column count.
        int itemHeight = (height - buttonHeight - padding - padding - padding - spacing) / MenuManager.getRowCount();
        int itemWidth = (width - padding - padding) / MenuManager.getColumnCount();
        for(int index = 0; index < tabCount; index++)
        {
            LogoPageAdapter adapter = (LogoPageAdapter)((MenuGridView)items.get(index)).getAdapter();
            ModeState modeState = controller.getState();
            layoutData.applyFilter(modeState);
            // Every grid receives the whole visible list together with its own page number.
            adapter.setData(layoutData.getVisibleItems(), itemWidth, itemHeight, index);
        }
    }

    @Override
    public final int getTabCount() 
    {
        int i = 0;
        if (layoutData != null)
        {
            float itemWidth = LogoMenuGridAdapter.getPageSize();
            // The page count rounds up: with a page size of 8, 10 items need ceil(1.25) = 2 grids.
            // A null group returns 0 and leaves tabCount unchanged.
            tabCount = (int)Math.ceil(layoutData.getCount() / itemWidth);
            i = tabCount;
        }
        return i;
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
        items = new ArrayList();
        for(int index = 0; index < tabCount; index++)
        {
            MenuGridView view = new MenuGridView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
            view.setVerticalSpacing(spacing);
            view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // The doubled top padding matches the three paddings subtracted from cell height in
            // setPageVisible.
            view.setPadding(padding, padding + padding, padding, padding);
            view.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            view.setSelector(new ColorDrawable(0));
            // 2 is GridView's STRETCH_COLUMN_WIDTH. The transparent selector and cache hint keep
            // the grid from drawing a highlight.
            view.setStretchMode(2);
            view.setCacheColorHint(0);
            view.setDrawingCacheEnabled(true);
            LogoPageAdapter logoPageAdapter = new LogoPageAdapter(context);
            logoPageAdapter.setStateProvider(controller);
            layoutData.applyFilter(controller.getState());
            LogoItemGroup group = layoutData;
            logoPageAdapter.setListener(((MenuHost) host).createLayoutView(group));
            view.setNumColumns(logoPageAdapter.getSpanCount());
            view.setAdapter(logoPageAdapter);
            items.add(view);
        }
    }
}
