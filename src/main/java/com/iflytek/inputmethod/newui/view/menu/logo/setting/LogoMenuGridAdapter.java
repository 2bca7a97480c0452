/*
 * Grid adapter that shows one page of LOGO menu items. setData gives it the whole visible list and
 * a page number. getCount then works out how many items fall on that page, and fillItem maps each
 * grid position to an item in the full list. Icon sizes come from the item's width and height, or
 * from the drawable's own size when those are unset.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.iflytek.inputmethod.newui.view.menu.ItemViewHolder;
import com.iflytek.inputmethod.newui.view.menu.MenuGridAdapter;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.util.AsyncImageLoader;

import java.util.ArrayList;

public final class LogoMenuGridAdapter extends MenuGridAdapter
{
    /**
     * The full visible item list, shared with LogoMenuSettingList; every page's adapter slices
     * into the same list.
     */
    private ArrayList items;

    public LogoMenuGridAdapter(Context context)
    {
        super(context);
    }

    @Override
    public final int getSpanCount()
    {
        return MenuManager.getColumnCount();
    }

    @Override
    public final int fillItem(ItemViewHolder holder1, int position)
    {
        // The columns field holds the page index passed to setData, not a column count. For
        // example, with 4 columns and 2 rows (page size 8), position 3 on page 2 maps to index 3 +
        // 2*8 = 19.
        int index = position + columns * (MenuManager.getColumnCount() * MenuManager.getRowCount());
        LogoMenuSettingItem item = (LogoMenuSettingItem) items.get(index);

        Drawable drawable = item.getDrawable();
        if (drawable != null)
        {
            int width = item.getWidth();
            int height = item.getHeight();

            // Width and height stay 0 until LogoMenuSettingList.getVisibleItems scales them; 0 or
            // a negative value falls back to the drawable's own size.
            if (width <= 0)
            {
                width = drawable.getIntrinsicWidth();
            }
            if (height <= 0)
            {
                height = drawable.getIntrinsicHeight();
            }

            holder1.imageParams.width = width;
            holder1.imageParams.height = height;

            holder1.image.setLayoutParams(holder1.imageParams);
            holder1.image.setImageDrawable(drawable);
        }

        // 异步加载菜单项图片
        final String imagePath = item.getName();
        if (imagePath != null)
        {
            // The loader is created on first use and then reused for every later item.
            if (imageLoader == null)
            {
                imageLoader = new AsyncImageLoader();
                imageLoader.setHighDefinition(true);
            }

            // The path is stored on the holder before loading starts, so the callback can tie the
            // loaded image to this holder.
            holder1.imagePath = imagePath;
            imageLoader.loadDrawable(holder1.imagePath, imagePath, holder1.imageCallback);
        }

        // 菜单项显示文字
        holder1.title.setText(item.getText());

        // 判定是否显示右上角标图标
        if (item.isSelected())
        {
            holder1.superscript.setVisibility(View.VISIBLE);
        }
        else
        {
            holder1.superscript.setVisibility(View.GONE);
        }

        return index;
    }

    public final void setData(ArrayList items, int itemWidth, int itemHeight, int column)
    {
        // Switching data always restarts at the first page, with no title area.
        currentPage = 0;
        titleHeight = 0;

        this.items = items;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        // The page (tab) index is stored here; fillItem and getCount use it as the page offset.
        this.columns = column;

        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        int count = 0;

        if (items != null)
        {
            // Despite its name, this is the page size, columns times rows.
            int columnCount = MenuManager.getColumnCount() * MenuManager.getRowCount();

            // With 8 items per page and 19 items, page 0 gets 8 (19 is more than 8), and page 2
            // gets 19 - 16 = 3. An empty list gives 0.
            if (items.size() <= ((columns + 1) * columnCount))
            {
                if (items.size() > (columnCount * columns))
                {
                    count = items.size() - (columnCount * columns);
                }
                else
                {
                    count = items.size();
                }
            }
            else
            {
                count = columnCount;
            }
        }

        return count;
    }
}
