/*
 * Builds the pages of a paged menu of grids. getPageCount works out the page count from the shared
 * menu data, initPages makes one configured grid with its own adapter for each page, and
 * onScrollStateChanged later binds each adapter to its page once the available height is known.
 * All three share the pageCount and pageList fields, so getPageCount must run before initPages and
 * initPages before onScrollStateChanged; otherwise the loops see a stale count or a missing list.
 */
package com.iflytek.inputmethod.newui.view.menu.switcher;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.newui.view.display.MenuGridView;
import com.iflytek.inputmethod.newui.view.menu.LogoMenuBasePageView;

import java.util.ArrayList;

import unnamed.DimenRes;
import unnamed.SessionHub;
import unnamed.PageHost;
import unnamed.MenuData;
import unnamed.GridAdapter;

/**
 * 菜单 Switch 类型页view。
 */
public class LogoMenuSwitchPageView extends LogoMenuBasePageView {

    public LogoMenuSwitchPageView(Context context, PageHost pageHost) {
        super(context, pageHost);
    }

    @Override
    public int getPageCount() {
        MenuData data = SessionHub.getInstance().getMenuData();
        float colWidth = GridAdapter.getCellWidth();
        // Float division keeps the fraction, so ceil counts a partly filled last page: 10 items
        // with a cell width value of 4 give ceil(2.5) = 3 pages. With no items the count is 0 and
        // initPages builds no grids.
        pageCount = (int) Math.ceil(data.getItemCount() / colWidth);
        return pageCount;
    }

    @Override
    public void initPages() {
        MenuData data = SessionHub.getInstance().getMenuData();
        pageList = new ArrayList<View>();
        // Every grid gets the same layout, spacing, padding and look; what differs between pages
        // is decided only later by bindPage.
        for (int i = 0; i < pageCount; i++) {
            MenuGridView gridView = new MenuGridView(context);
            gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            gridView.setVerticalSpacing((int) context.getResources().getDimension(DimenRes.menuVerticalSpacing));
            gridView.setGravity(Gravity.CENTER);
            gridView.setPadding(tabPadding, 0, tabPadding, tabPadding);
            // Blocks focus from reaching item children, so the grid itself keeps focus and
            // selection.
            gridView.setDescendantFocusability(AbsListView.FOCUS_BLOCK_DESCENDANTS);
            gridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setDrawingCacheEnabled(true);

            GridAdapter adapter = new GridAdapter(context);
            // Each page's adapter is filled from the host's getPageItems for the same menu data;
            // the per-page slice is chosen afterwards in onScrollStateChanged.
            adapter.setItems(((PageHost) host).getPageItems(data));
            gridView.setAdapter(adapter);

            pageList.add(gridView);
        }
    }

    @Override
    public void onScrollStateChanged(int height) {
        // init gridAdapter.
        MenuData data = SessionHub.getInstance().getMenuData();

        // Usable height is the given height minus the indicator, the padding taken twice and one
        // vertical spacing, divided by the scale and truncated to whole rows. For example, height
        // 300, indicator 20, padding 10, spacing 10 and scale 50 give (300-20-10-10-10)/50 = 5
        // rows.
        int maxRow = (int) ((height - indicatorHeight - tabPadding - tabPadding
                - context.getResources().getDimension(DimenRes.menuVerticalSpacing)) / SessionHub.getScale());

        for (int i = 0; i < pageCount; i++) {
            MenuGridView curGridView = (MenuGridView) pageList.get(i);
            GridAdapter curGridAdapter = (GridAdapter) curGridView.getAdapter();
            // The column count is read after bindPage, so the grid uses the value the adapter
            // holds once it is bound to page i.
            curGridAdapter.bindPage(data.getItems(), maxRow, i);
            curGridView.setNumColumns(curGridAdapter.getColumnCount());
        }

    }

    @Override
    public int getDefaultTab() {
        // Tab index 1 is the tab shown first for this page type.
        return 1;
    }
}
