/*
 * Base adapter for a menu grid. Each item is inflated once, keeps its views in an ItemViewHolder
 * tag, is sized to itemWidth by itemHeight and is filled by the subclass through fillItem. getView
 * sizes the item and applies the text colour and key font, then calls fillItem, then splits the
 * item height: the title font is fitted once to a third of the height, and the image area takes
 * the other two thirds. Touches go to an ItemTouchListener that carries the position fillItem
 * returned.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.newui.view.draw.impl.AbstractTextAdapter;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.DisplayUtils;

public abstract class MenuGridAdapter extends AbstractTextAdapter {

    protected int itemWidth;

    protected int itemHeight;

    protected int columns;

    /** Page of the items shown; back to 0 when new items are set. */
    protected int currentPage;

    protected int titleHeight;

    protected AsyncImageLoader imageLoader;

    /**
     * Fills the holder for the item at index and returns the position later reported to the
     * listener when the item is tapped.
     */
    public abstract int fillItem(ItemViewHolder holder, int index);

    /**
     * Items per page, the column count times the row count; for example, 4 × 2 = 8.
     */
    public static int getPageSize() {
        return MenuManager.getColumnCount() * MenuManager.getRowCount();
    }

    public MenuGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        ItemViewHolder holder = null;
        if (view == null) {
            view = inflater
                    .inflate(LayoutRes.logo_menu_default_body_item, null);
            holder = new ItemViewHolder();
            holder.parent = (LinearLayout) view
                    .findViewById(IdRes.parent);
            holder.parentParams = new AbsListView.LayoutParams(itemWidth,
                    itemHeight);
            holder.parent.setLayoutParams(holder.parentParams);
            holder.imageLayout = (RelativeLayout) view
                    .findViewById(IdRes.image_layout);
            holder.imageLayoutParams = new LinearLayout.LayoutParams(
                    -2, -2);
            holder.imageLayout.setLayoutParams(holder.imageLayoutParams);
            holder.title = (TextView) view
                    .findViewById(IdRes.title);
            holder.image = (ImageView) view
                    .findViewById(IdRes.image);
            holder.imageParams = new RelativeLayout.LayoutParams(
                    -2, -2);
            // Rule 13 with -1 centres the image inside its relative layout.
            holder.imageParams.addRule(13, -1);
            holder.image.setLayoutParams(holder.imageParams);
            holder.superscript = (ImageView) view
                    .findViewById(IdRes.superscript);
            // One callback per holder, so a load result is checked against whichever path this
            // holder expects at that time.
            holder.imageCallback = new ItemImageCallback(this, holder);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        // Size is reapplied on every call because a reused view may carry an earlier itemWidth or
        // itemHeight.
        holder.parentParams.width = itemWidth;
        holder.parentParams.height = itemHeight;
        holder.parent.setLayoutParams(holder.parentParams);
        holder.title.setTextColor(textColor);
        holder.title.setTypeface(PaintCreator.getTypeface(Settings2
                .getKeyFontsName()));
        int i = fillItem(holder, index);
        // the title font size is computed once so the sample text fits a third of the item height
        if (fontSize == 0 || titleHeight == 0) {
            // The fitting starts from the 16 text-size dimension. The fitted pixel size minus one
            // is converted to sp and cached in fontSize for all later items. For example, an item
            // height of 150 gives a title height of 50 and an image area of 100.
            titleHeight = (itemHeight / 3);
            holder.title.setTextSize(context.getResources().getDimension(DimenResIds.text_size_16));
            int size = fitTextSize((int) holder.title.getTextSize(), itemWidth, titleHeight, context
                    .getResources().getString(ResourceIds.setting_fonts_title),
                    holder.title.getPaint());
            fontSize = DisplayUtils.px2spCeil(context, size - 1);
        }
        holder.title.setTextSize(fontSize);
        int imageHeight = titleHeight + titleHeight;
        holder.imageLayoutParams.height = imageHeight;
        holder.imageLayout.setLayoutParams(holder.imageLayoutParams);
        // A touch listener is attached when there is no listener or the listener accepts
        // selection.
        if (listener == null || listener.isSelectable()) {
            holder.parent.setOnTouchListener(new ItemTouchListener(this, i));
        }
        return view;
    }
}
