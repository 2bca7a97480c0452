/*
 * Shows slot 2 notices as a list, or an icon with a no-notice text when slot 2 is null or empty.
 * initHeader builds the list and its adapter from slot 2 as it stands at construction. Each
 * setPageVisible reads slot 2 again and either refreshes the adapter or switches to the
 * placeholder. The placeholder views are created on the first empty call and reused after that.
 * The menu host supplies the selection listener, which is rebuilt for each data set, and the
 * drawer that takes sub-item clicks.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.notice;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.ColorResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.view.draw.impl.SubItemListAdapter;
import com.iflytek.inputmethod.newui.view.menu.MenuHost;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.newui.view.menu.MenuPage;
import com.iflytek.inputmethod.operation.NoticeStatLogger;
import com.iflytek.inputmethod.setting.Settings2;

public class LogoMenuNorNoticeView extends LinearLayout implements MenuPage 
{
    /**
     * 列表控件。
     */
    private ListView listView;

    /**
     * 列表适配器。
     */
    private SubItemListAdapter adapter;
    
    /**
     * 上下文。
     */
    private Context context;

    /**
     * 菜单列表宿主。
     */
    private MenuHost menuHost;

    /**
     * 列表为空时图片展示控件。
     */
    private ImageView imageView;

    /**
     * 列表为空时文字展示控件。
     */
    private TextView textView;

    /**
     * 默认滑动手势消费。
     */
    private OnTouchListener touchListener = new NorNoticeTouchConsumer(this);
    
    /**
     * 普通通知视图。
     * 
     * @param context 上下文。
     * @param host 菜单宿主。
     */
    public LogoMenuNorNoticeView(Context context, MenuHost host) 
    {
        super(context);
        this.context = context;
        this.menuHost = host;
        initHeader(context);
    }

    @Override
    public final View getView() 
    {
        return this;
    }

    @Override
    public final void setPageVisible(boolean visible, int left, int top) 
    {
        ListMenuData data = MenuManager.getInstance().getMenuDataSlot2();
        // A null slot and an empty slot take the same path.
        if (data == null || data.getSubItems().isEmpty()) {
            listView.setVisibility(GONE);
            // imageView and textView are created together in this block, so a non-null imageView
            // means textView is set too; the else branch below relies on that.
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
                imageView.setImageResource(DrawableResourceIds.ic_nonews);
                // These views are added after the list, but the list is gone while they show.
                this.addView(imageView);

                textView = new TextView(context);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.topMargin = 10;
                textView.setLayoutParams(params);
                textView.setText(context.getString(ResourceIds.no_notice));

                textView.setTextColor(context.getResources().getColor(
                        ColorResIds.menu_text_normal_color));
                textView.setTypeface(PaintCreator.getTypeface(Settings2.getKeyFontsName()));
                textView.setTextSize(15);
                addView(textView);
            }
            imageView.setVisibility(VISIBLE);
            textView.setVisibility(VISIBLE);
            imageView.setImageResource(DrawableResourceIds.ic_nonews);
            textView.setTextColor(context.getResources().getColor(
                    ColorResIds.menu_text_normal_color));
        }
        else {
            // A null imageView means the list has never been empty, so there is nothing to hide.
            if (imageView != null) {
                imageView.setVisibility(GONE);
                textView.setVisibility(GONE);
            }
            listView.setVisibility(VISIBLE);
            adapter.setMenuData(data);
            // A new listener is made with each data set, so it matches the items the adapter now
            // holds.
            adapter.setListener(menuHost.createListMenuView(data));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final int getTabType() 
    {
        return 3;
    }

    @Override
    public final void initHeader(Context context) 
    {
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // Field initializers have run by now, so the listener passed here is not null.
        setOnTouchListener(touchListener);
        
        listView = new ListView(context);
        // A cache colour hint of 0 is transparent, so no solid fill is painted behind the rows
        // while scrolling.
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.setScrollingCacheEnabled(false);
        listView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));

        // Slot 2 is read once here. Later contents arrive through setPageVisible.
        ListMenuData data = MenuManager.getInstance().getMenuDataSlot2();
        adapter = new SubItemListAdapter(context, data);
        // menuHost must be set before this call, which the constructor does before calling
        // initHeader.
        adapter.setListener(menuHost.createListMenuView(data));
        adapter.setOnSubItemClickListener(menuHost.getDrawer());
        listView.setAdapter(adapter);
        addView(listView);

        // This is logged once per constructed view; setPageVisible does not log.
        NoticeStatLogger.logMenuDisplay(data);
    }
}
