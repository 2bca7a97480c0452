/*
 * Adapts the item list of a GridMenuData to a paged menu grid. The grid size comes from
 * MenuManager's column and row counts and from the menu data's index. setMenuData resets the page
 * and stores the item size before refreshing, and getCount multiplies the results of the two
 * static helpers. fillItem binds one item's drawable and text into a holder.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.GridMenuData;
import com.iflytek.inputmethod.newui.entity.data.MenuData;
import com.iflytek.inputmethod.newui.entity.data.MenuItemData2;
import com.iflytek.inputmethod.newui.view.menu.ItemViewHolder;
import com.iflytek.inputmethod.newui.view.menu.MenuGridAdapter;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;

import java.util.ArrayList;

/**
 * 网格菜单适配器类
 */
public final class GridMenuAdapter extends MenuGridAdapter {
    private MenuData menuData;
    private ArrayList items;

    public GridMenuAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the smaller of MenuManager's column count and the menu's index; for example, 4
     * columns and index 3 give 3.
     */
    public static int getVisibleCount(MenuData menuData) {
        int result = MenuManager.getColumnCount();
        int index = menuData.getIndex();
        if(index < result) {
            result = index;
        }
        return result;
    }

    /**
     * Returns 1 when the index fits in one row of columns, and otherwise MenuManager's row count;
     * with 4 columns, index 3 gives 1 and index 9 gives the row count.
     */
    public static int getColumnCount(MenuData menuData) {
        int result = MenuManager.getRowCount();
        int index = menuData.getIndex();
        int columnCount = MenuManager.getColumnCount();
        int visibleCount = menuData.getIndex();
        // visibleCount is min(index, columns), so the test below holds exactly when the index is
        // at most the column count.
        if(visibleCount >= columnCount) {
            visibleCount = columnCount;
        }
        if(index <= visibleCount) {
            result = 1;
        }
        return result;
    }

    @Override
    public int getSpanCount() {
        return MenuManager.getColumnCount();
    }

    @Override
    public int fillItem(ItemViewHolder holder, int index) {
        // items is a raw list, so each element is cast to MenuItemData2.
        MenuItemData2 itemData = (MenuItemData2) this.items.get(index);
        holder.image.setImageDrawable(itemData.getDrawable());
        holder.title.setText(itemData.getText());
        return index;
    }

    public void setMenuData(GridMenuData menuData, int width, int height) {
        this.currentPage = 0;
        this.titleHeight = 0;
        this.itemWidth = width;
        this.itemHeight = height;
        this.menuData = menuData;
        this.items = menuData.getItems();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, index 3 with 4 columns gives 3 × 1 = 3 cells.
        return GridMenuAdapter.getVisibleCount(menuData) *
                GridMenuAdapter.getColumnCount(menuData);
    }

}
