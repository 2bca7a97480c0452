/*
 * Shows one LOGO menu list as a row of pages, each a grid with rows times columns cells.
 * getTabCount works out the page count from the visible entries, and initPages builds one grid and
 * LogoMenuGridAdapter per page. setPageVisible then sizes the cells from the space available and
 * gives every adapter the same visible list with its page index. Subclasses only override
 * getPageData and getTabType to show a different menu.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.setting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.newui.view.display.MenuGridView;
import com.iflytek.inputmethod.newui.view.menu.MenuBasePageView;
import com.iflytek.inputmethod.newui.view.menu.MenuHost;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;

import java.util.ArrayList;

/**
 * 顶部LOGO菜单项输入开关项显示view对象
 * 本类负责将输入开关菜单项数据显示出来
 */
public class LogoMenuSwitchPageView extends MenuBasePageView
{
    /**
     * Gap between grid rows, read in initPages; it is also subtracted when cell height is
     * computed.
     */
    private int verticalSpacing;

    public LogoMenuSwitchPageView(Context context, final MenuHost host)
    {
        super(context, host);
    }

    @Override
    public final void setPageVisible(boolean isVertical, int width, int height)
    {
        // 根据布局发生具体位置调整
        if (animated != isVertical)
        {
            // The animated field is reused to store the current orientation, so views are
            // reordered only when it changes: vertical puts the tab bar on top, horizontal puts it
            // below.
            animated = isVertical;
            this.removeAllViews();

            if (animated)
            {
                this.addView(tabBar);
                this.addView(contentContainer);
            }
            else
            {
                this.addView(contentContainer);
                this.addView(tabBar);
            }
        }

        pageParams.height = height - buttonHeight;
        contentContainer.setLayoutParams(pageParams);

        final LogoMenuSettingList menuList = getPageData();
        ((MenuHost) host).createLogoSettingView(menuList);

        // Three paddings cover the grid's doubled top padding and its bottom padding. For example,
        // height 400, buttonHeight 40, padding 10, spacing 8 and 2 rows give (400-40-30-8)/2 =
        // 161.
        int itemHeight = (height - buttonHeight - padding - padding - padding - verticalSpacing)
                / MenuManager.getRowCount();
        // For example, width 720, padding 10 and 4 columns give (720-20)/4 = 175.
        int itemWidth = (width - padding - padding) / MenuManager.getColumnCount();

        MenuGridView mgvGridView;
        LogoMenuGridAdapter adapter;

        // Each grid receives its own page index i, so the adapter shows that page's slice of the
        // shared list.
        for (int i = 0; i < tabCount; i++)
        {
            mgvGridView = (MenuGridView) items.get(i);
            adapter = (LogoMenuGridAdapter) mgvGridView.getAdapter();
            adapter.setData(menuList.getVisibleItems(), itemWidth, itemHeight, i);
        }
    }

    @Override
    public final int getTabCount()
    {
        final LogoMenuSettingList menuList = getPageData();
        float columnCount = LogoMenuGridAdapter.getPageSize();
        // Float division rounds partial pages up: 19 visible entries with a page size of 8 give
        // ceil(2.375) = 3 pages.
        tabCount = (int) Math.ceil(menuList.getVisibleCount() / columnCount);
        return tabCount;
    }

    @Override
    public int getTabType()
    {
        return 1;
    }

    protected LogoMenuSettingList getPageData()
    {
        return MenuManager.getInstance().getSecondLogoMenu();
    }

    /**
     * <p>Description: 该方法初始化各Tab页的菜单网格视图.</p>
     */
    @Override
    public final void initPages()
    {
        verticalSpacing = (int) context.getResources().getDimension(DimenResIds.menu_vertical_spacing);

        final LogoMenuSettingList menuList = getPageData();

        // 初始化view对象
        items = new ArrayList<View>();
        MenuGridView mgvGridView;
        LogoMenuGridAdapter adapter;

        // One grid is built per tabCount, the value getTabCount stores; setPageVisible later reads
        // back the same number of grids from items.
        for (int i = 0; i < tabCount; i++)
        {
            mgvGridView = new MenuGridView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            mgvGridView.setLayoutParams(params);

            mgvGridView.setVerticalSpacing(verticalSpacing);
            mgvGridView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // The top padding is doubled, which the cell-height formula in setPageVisible accounts
            // for.
            mgvGridView.setPadding(padding, padding + padding, padding, padding);
            mgvGridView.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);
            mgvGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            mgvGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            mgvGridView.setCacheColorHint(0);
            mgvGridView.setDrawingCacheEnabled(true);

            adapter = new LogoMenuGridAdapter(context);
            // The listener the host returns for this list handles clicks on the grid's cells.
            adapter.setListener(((MenuHost) host).createLogoSettingView(menuList));
            mgvGridView.setNumColumns(adapter.getSpanCount());
            mgvGridView.setAdapter(adapter);

            items.add(mgvGridView);
        }
    }
}
