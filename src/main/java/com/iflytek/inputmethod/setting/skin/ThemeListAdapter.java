/*
 * Adapter that turns a list of BaseSkinData into grid cells. getView reuses or creates a cell,
 * maps the TabTitleView's views into a SkinItemHolder, and lays it out. It then lets subclasses
 * bind data through onBindExtra and bindItem with the shared image loader. Decoding for the loader
 * goes back to loadBitmapFromPath via ItemImageCallback. The names of the current theme and skin
 * are captured once, in the constructor.
 */
package com.iflytek.inputmethod.setting.skin;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.manager.callback.StatusProvider;
import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.theme.view.TabTitleView;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.DisplayUtils;

import java.util.List;

/**
 * <p>
 * 主题列表的适配类
 * </p>
 */
public abstract class ThemeListAdapter extends SkinGridAdapter {
    protected String themeName;

    protected String skinName;

    /**
     * 皮肤数据的持有源
     */
    protected List items;
    
    protected StatusProvider dataManager;

    public ThemeListAdapter(Context vContext) {
        super(vContext);
        // 获取当前的主题与快捷键盘
        SkinManager manager = SkinManager.getInstance();
        // Each name stays null when SkinManager reports no current theme or skin; a later change
        // is not picked up by this instance.
        ThemeData td = manager.getCurrentTheme();
        if (td != null)
            themeName = td.getName();
        ThemeData kp = manager.getCurrentSkin();
        if (kp != null)
            skinName = kp.getName();
    }

    /**
     * 生成空GRIDITEM
     * 
     * @param context
     * @param param
     * @return
     */
    protected View createEmptyView(Context context, BaseSkinData param) {
        return new LinearLayout(context);
    }

    /**
     * <p>生成预览项目</p>
     * @return
     */
    protected TabTitleView createItemView(LayoutInflater inflater) {
        return new ThemeItemHolder(this,inflater);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.iflytek.inputmethod.setting.skin.SkinGridAdapter#layoutItem(com.iflytek
     * .inputmethod.setting.skin.GridItemHolder)
     */
    @Override
    protected void layoutItem(GridItemHolder itemHolder) {
        super.layoutItem(itemHolder);
        int dist = DisplayUtils.convertDipOrPx(context, 5);
        // Runs after super.layoutItem because the badge size derives from the itemHeight it
        // computes. With itemHeight 554: 554/7 = 79, and 79 times 2.07 is 163.53, truncated to 163
        // by the compound assignment. The badge is therefore 163 by 79, right-aligned, one pixel
        // above the image's top margin.
        SkinItemHolder holder = (SkinItemHolder) itemHolder;
        holder.titleView2.setVisibility(View.GONE);
        int width = (int) (itemHeight / 7f);
        width *= 2.07f;
        int height = (int) (itemHeight / 7f);
        holder.iconView.setLayoutParams(new FrameLayout.LayoutParams(width, height,
                Gravity.RIGHT));
        ((FrameLayout.LayoutParams) holder.iconView.getLayoutParams()).topMargin = dist - 1;
    }

    /**
     * <p>绑定扩展数据</p>
     * @param resPath 包含项目信息的字串
     * @param param
     */
    protected void onBindExtra(String resPath, BaseSkinData param) {

    }

    /**
     * 绑定GRIDITEM
     * 
     * @param param 数据内容
     * @param holder grid对象
     * @param loader 异步图片加载
     */
    public abstract void bindItem(BaseSkinData param, SkinItemHolder holder,
            AsyncImageLoader loader);

    /**
     * <p>设置ITEM数据</p>
     * @param vItems
     */
    public final void setItems(List vItems) {
        // The list object itself is kept, so SkinListView's later in-place edits show after
        // notifyDataSetChanged.
        items = vItems;
        notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int arg0) {
        // Returns null instead of throwing when no list is set or the position is past its end.
        return items != null && arg0 < items.size() ? items.get(arg0) : null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        BaseSkinData data = (BaseSkinData) items.get(arg0);
        View item = null;
        // Only an exact MASK_LARGE flag value gets the placeholder view. The placeholder has no
        // holder tag, so it is never reused as a convertView below.
        if (data.getFlags() == SkinFlags.MASK_LARGE) {
            item = createEmptyView(context, data);
            return item;
        }

        SkinItemHolder holder = null;
        // A convertView without a tag, such as a placeholder, is not reused; a fresh cell, holder
        // and per-holder image callback are built instead.
        if (arg1 != null && arg1.getTag() != null) { // 可以复用的情况
            holder = (SkinItemHolder) arg1.getTag();
            item = arg1;
        } else {
            TabTitleView view = createItemView(inflater);
            item = view.getContentView();
            holder = new SkinItemHolder(this);
            holder.container = view.getContainer();
            holder.imageView = view.getIconView();
            holder.titleView2 = view.getTitleView();
            holder.titleView = view.getDescView();
            holder.iconView = view.getBadgeView();
            holder.imageCallback = new ItemImageCallback(this,holder);
            item.setTag(holder);
        }
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // imageKey must be set before binding, because ItemImageCallback compares each finished
        // load against it to discard results meant for an earlier item.
        holder.imageKey = data.getResId() == null ? data.getSkinName() : data.getResId();
        layoutItem(holder);
        onBindExtra(holder.imageKey, data);
        bindItem(data, holder, imageLoader);
        return item;
    }
}
