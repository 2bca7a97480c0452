/*
 * Adapts a list of logo entries to a paged menu grid, where each page holds column count times row
 * count entries. The columns field, which setData fills from its index argument, acts as the
 * current page index. getCount reports how many entries fall on that page. fillItem maps a cell
 * position to the list index, highlights the title when the entry's filter state matches the
 * panel's state, and sizes the icon from the entry's scaled or intrinsic size. setStateProvider
 * and setData must both be called before the grid asks for items.
 */
package com.iflytek.inputmethod.newui.view.menu.layout.item;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.ColorResIds;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.menu.ItemViewHolder;
import com.iflytek.inputmethod.newui.view.menu.MenuGridAdapter;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.setting.Settings2;

import java.util.ArrayList;

/**
 * LOGO menu item grid adapter.
 */
public final class LogoPageAdapter extends MenuGridAdapter {
    /**
     * Current state provider.
     */
    private ControlPanel stateProvider;
    /**
     * LOGO items reference.
     */
    private ArrayList items;

    public LogoPageAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getSpanCount() {
        return MenuManager.getColumnCount();
    }

    @Override
    public final int fillItem(ItemViewHolder holder, int position) {
        boolean hasFilter = false;
        // Positions are local to the current page, and adding the page index times the page size
        // gives the list index. For example, 4 columns by 2 rows on page 1 turns cell 3 into entry
        // 11.
        LogoItem tmp = (LogoItem) items.get(position
                + columns * (MenuManager.getColumnCount() * MenuManager.getRowCount()));
        ModeState filterState = tmp.getFilterState();
        ModeState state = stateProvider.getState();
        // An entry with a null filter state is never highlighted.
        hasFilter = (null != filterState) && filterState.matches(state);
        if (hasFilter) {
            holder.title.setTextColor(context.getResources().getColor(
                    ColorResIds.menu_text_higilight_color));
        } else {
            holder.title.setTextColor(textColor);
        }
        // Every title uses the keyboard font chosen in settings.
        Typeface typeface = PaintCreator.getTypeface(Settings2.getKeyFontsName());
        holder.title.setTypeface(typeface);
        // Returned so the caller receives the list index instead of the cell position.
        position = position + columns * (MenuManager.getColumnCount() * MenuManager.getRowCount());
        LogoItem item = (LogoItem) items.get(position);
        Drawable dr = item.getDrawable();
        if (null != dr) {
            int width = item.getWidth();
            int height = item.getHeight();
            // A width or height of 0 or less, as before applyFilter has sized the entry, falls
            // back to the drawable's intrinsic dimension.
            if (width <= 0) {
                width = dr.getIntrinsicWidth();
            }
            if (height <= 0) {
                height = dr.getIntrinsicHeight();
            }
            holder.imageParams.width = width;
            holder.imageParams.height = height;
            holder.image.setLayoutParams(holder.imageParams);
            holder.image.setImageDrawable(dr);
        }
        holder.title.setText(item.getText());
        // The superscript marker appears only on the selected entry.
        if (item.isSelected()) {
            holder.superscript.setVisibility(View.VISIBLE);
        } else {
            holder.superscript.setVisibility(View.GONE);
        }
        return position;
    }

    /**
     * Set state provider.
     */
    public final void setStateProvider(ControlPanel stateProvider) {
        this.stateProvider = stateProvider;
    }

    /**
     * Set LOGO items.
     */
    public final void setData(ArrayList list, int itemWidth, int itemHeight, int index) {
        // Resets the page offset and title height before storing the new list, then asks the grid
        // to redraw.
        this.currentPage = 0;
        this.titleHeight = 0;
        this.items = list;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.columns = index;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // With page size P, a null list gives 0 and a full page gives P. The page holding the tail
        // gets what remains; for example, P = 8, page 1 and 11 entries give 11 - 8 = 3.
        int itemCount = 0;
        if (null != items) {
            itemCount = MenuManager.getColumnCount() * MenuManager.getRowCount();
            int last = itemCount * (columns + 1);
            int count = items.size();
            if (count <= last) {
                itemCount = itemCount * columns;
                if (count > itemCount) {
                    itemCount = count - itemCount;
                } else {
                    itemCount = count;
                }
            }
        }
        return itemCount;
    }
}
