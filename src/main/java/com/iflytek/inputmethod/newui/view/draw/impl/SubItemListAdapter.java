/*
 * Lists the sub-items of a ListMenuData as rows, each with a title, a close button and a divider.
 * getView inflates a row layout once and caches its views in a ViewHolder stored as the view tag.
 * On every call it rebinds the title text and style, the close icon and new ItemClickListener and
 * ItemTouchListener objects. Those listeners send close clicks to listener2 and row touches to the
 * inherited item listener. setMenuData only replaces the list reference.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.entity.data.MenuData;
import com.iflytek.inputmethod.setting.Settings2;

import java.util.ArrayList;

/**
 * 子项列表适配器
 */
public final class SubItemListAdapter extends AbstractTextAdapter {
    private ArrayList subItems;
    SubItemListener listener2;

    /**
     * menuData must be a ListMenuData; any other type makes the cast throw ClassCastException.
     */
    public SubItemListAdapter(Context context, MenuData menuData) {
        super(context);
        this.subItems = ((ListMenuData) menuData).getSubItems();
    }

    public void setMenuData(MenuData menuData) {
        this.subItems = ((ListMenuData) menuData).getSubItems();
    }

    public void setOnSubItemClickListener(SubItemListener subItem) {
        this.listener2 = subItem;
    }

    @Override
    public int getCount() {
        // The row count follows the current sub-item list, and getView also uses it to find the
        // last row.
        return subItems.size();
    }

    /**
     * The holder is reassigned on each getView call, so it only refers to the row being bound.
     */
    private ViewHolder holder;

    @Override
    public View getView(final int position, View layout, ViewGroup parent) {
        // A null layout means there is no recycled row; a recycled row carries its holder in its
        // tag.
        if(layout == null) {
            layout =
                    inflater.inflate(
                            LayoutRes.logo_menu_list_body_item,
                            null);
            holder = new ViewHolder(this);
            holder.parentLayout = (LinearLayout) layout
                    .findViewById(IdRes.parent);
            holder.titleView = (TextView) layout
                    .findViewById(IdRes.title);
            // 下边线控件
            holder.dividerView = (ImageView) layout
                    .findViewById(IdRes.devider);
            holder.closeView = (ImageView) layout
                    .findViewById(IdRes.close);
            holder.closeLayout = (LinearLayout) layout
                    .findViewById(IdRes.closelayout);
            layout.setTag(holder);
        } else {
            holder = (ViewHolder) layout.getTag();
        }
        final ListMenuData.SubItem subItem = (ListMenuData.SubItem) subItems.get(position);
        holder.titleView.setText(subItem.getPrompt());
        holder.titleView.getPaint().setAntiAlias(true);
        holder.titleView.setTypeface(PaintCreator
                .getTypeface(Settings2.getKeyFontsName()));
        holder.titleView.setTextColor(textColor);
        // The title size is fixed at 18sp, whatever text size the style has.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        Drawable closeDrawable = context.getResources()
                .getDrawable(
                        DrawableResourceIds.close_btn_normal);
        holder.closeView.setBackgroundDrawable(closeDrawable);
        // The listeners are recreated on each bind, so a recycled row reports its current sub-item
        // and position, not the ones it showed before.
        holder.closeLayout.setOnClickListener(new ItemClickListener(
                this, subItem));
        holder.parentLayout
                .setOnTouchListener(new ItemTouchListener(
                        this, position));
        // 根据列表索引绘制分隔符当前索引<最大索引时才添加分割线
        if(position < getCount() - 1) {
            Drawable div = context.getResources().getDrawable(
                    DrawableResourceIds.line_menu_normal);
            holder.dividerView.setBackgroundDrawable(div);
        } else {
            // The last row clears its divider, which a recycled row may still carry from an
            // earlier position.
            holder.dividerView.setBackgroundDrawable(null);
        }
        return layout;
    }

}
