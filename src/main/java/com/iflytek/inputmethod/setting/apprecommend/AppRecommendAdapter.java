/*
 * Backs the app recommendation list: row 0 is always the supplied header view, and each later row
 * shows one AppRecommendItem from a list the caller supplies through setItems or refreshItems.
 * Rows are inflated once and reused through a ViewHolder tag. For each row, getView resets the
 * icon to the default, starts an asynchronous icon load whose IconLoadCallback swaps in the
 * bitmap, and sets the action button from the item's state. Callers change rows by setting states
 * with updateItemState, or by appending and removing a single loading placeholder (state 4) at the
 * end of the list; these methods then ask the list to redraw.
 */
package com.iflytek.inputmethod.setting.apprecommend;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.util.AsyncImageLoader;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 应用推荐列表 adapter
 * 
 */
public final class AppRecommendAdapter extends BaseAdapter
{
    // 图片缓存文件夹
    public static final String CACHE_DIR = ImeEnvironment.IME_DIR
            + "imagecache" + File.separator + "apprecommend" + File.separator;
    
    /**
     * Shown in every non-placeholder row until its icon load succeeds; getView puts it back on
     * each bind, so a recycled row starts from the default rather than another app's bitmap.
     */
    private Drawable defaultIcon;
    
    /**
     * 应用列表，可能包含 loading 虚拟项
     */
    private List items;
    
    /**
     * One loader for all rows, caching under CACHE_DIR; recycleImages releases it.
     */
    private AsyncImageLoader imageLoader;

    /**
     * 默认图标的 padding，图标加载成功后清零
     */
    private int iconPadding;

    /**
     * Package-visible so ItemClickListener can forward button clicks to it.
     */
    OnItemActionListener listener;

    private LayoutInflater inflater;

    private Context context;
    
    /**
     * True while a placeholder added by addLoadingItem is in the list; it stops a second
     * placeholder from being added and lets removeLoadingItem skip the scan. setItems and
     * refreshItems leave it unchanged.
     */
    private boolean loadingShown = false;
    
    /**
     * Returned as-is for position 0, which is why every index into items is shifted by one.
     */
    private View headerView;
    

    public AppRecommendAdapter(Context context, OnItemActionListener listener, View headerView)
    {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        
        imageLoader = new AsyncImageLoader();
        imageLoader.setImageCachePath(CACHE_DIR);
        imageLoader.setHighDefinition(true);
        
        this.headerView = headerView;
        
        // getDimension gives pixels as a float, truncated here to an int.
        iconPadding = (int) context.getResources().getDimension(
                R.dimen.app_item_icon_padding);
        defaultIcon = context.getResources().getDrawable(
                R.drawable.icon);
    }
    
    /**
     * Appends to the caller's own list, since setItems keeps the reference, so that list must
     * support add. Does nothing before a list is set or while a placeholder is already shown.
     */
    public void addLoadingItem()
    {
        if (items == null || loadingShown)
        {
            return;
        }
        
        AppRecommendItem item = new AppRecommendItem();
        // 4 为 loading 虚拟项状态
        item.setState(4);
        items.add(item);
        this.notifyDataSetChanged();
        loadingShown = true;
    }
    
    /**
     * Only the first item whose link URL equals linkUrl is changed. The list is redrawn even when
     * nothing matched, and the next getView shows the button for the new state.
     */
    public void updateItemState(String linkUrl, int state, String extra)
    {
        if (items == null || linkUrl == null)
        {
            return;
        }
        
        for (Iterator it = items.iterator(); it.hasNext();)
        {
            AppRecommendItem item = (AppRecommendItem) it.next();
            if (linkUrl.equals(item.getLinkUrl()))
            {
                item.setState(state);
                item.setExtra(extra);
                break;
            }
        }
        this.notifyDataSetChanged();
    }
    
    /**
     * Stores the list without copying it and without redrawing; refreshItems does both the store
     * and the redraw.
     */
    public void setItems(List items)
    {
        this.items = items;
    }

    public void removeLoadingItem()
    {
        if (items == null || !loadingShown)
        {
            return;
        }
        
        // Scans from the end, where addLoadingItem put the placeholder, and removes the first
        // state-4 item found; if none is found, loadingShown stays true and nothing is redrawn.
        for (int i = items.size() - 1; i >= 0; --i)
        {
            AppRecommendItem item = (AppRecommendItem) items.get(i);
            if (item.getState() == 4)
            {
                items.remove(item);
                this.notifyDataSetChanged();
                loadingShown = false;
                break;
            }
        }
    }
    
    public void refreshItems(List items)
    {
        this.items = items;
        this.notifyDataSetChanged();
    }
    
    /* (non-Javadoc)
     * @see android.widget.ListAdapter#getCount()
     */
    @Override
    public int getCount()
    {
        // One extra row for the header: 3 items give 4 rows, and a null or empty list gives just
        // the header.
        return items == null || items.isEmpty() ? 1 : items.size() + 1;
    }
    
    public boolean isLoadingShown()
    {
        return loadingShown;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        // The header position and an empty list give null; otherwise position p maps to items
        // index p - 1, e.g. position 1 gives the first item.
        return position == 0 || items == null || items.isEmpty() ? null : items.get(position - 1);
    }

    @Override
    public long getItemId(int position)
    {
        // Same shift as getItem, so the header gets id -1.
        return position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (position == 0)
        {
            return headerView;
        }
        
        View view = null;
        ViewHolder holder = null;
        // Read before the view check because a newly inflated row's icon callback is bound to this
        // item.
        AppRecommendItem item = (AppRecommendItem) items.get(position - 1);
        
        // A convertView without a holder tag is not reused, and a fresh row is inflated.
        if (convertView == null || convertView.getTag() == null)
        {
            view = inflater.inflate(R.layout.apprecommend_item, null);
            
            holder = new ViewHolder(this);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.app_item_layout);
            holder.loadingLayout = (LinearLayout) view
                    .findViewById(R.id.app_loading_layout);
            holder.iconView = (ImageView) view
                    .findViewById(R.id.iconImageView);
            holder.iconFrame = (ImageView) view
                    .findViewById(R.id.iconFrame);
            holder.typeLabel = (TextView) view
                    .findViewById(R.id.typeTextView);
            holder.titleView = (TextView) view.findViewById(R.id.titleTextView);
            holder.summaryView = (TextView) view
                    .findViewById(R.id.summaryTextView);
            holder.actionButton = (Button) view
                    .findViewById(R.id.actionButton);
            // The callback is made only when a row is inflated, so a recycled row keeps the
            // callback, and the item it marks loaded, from that row's first binding.
            holder.callback = new IconLoadCallback(this, holder, item);
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        
        // A null entry in the list leaves the row view as it was last bound.
        if (item != null)
        {
            int state = item.getState();
            // loading 虚拟项
            if (state == 4)
            {
                holder.itemLayout.setVisibility(View.GONE);
                holder.loadingLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.loadingLayout.setVisibility(View.GONE);
                
                // Set before the icon load starts so IconLoadCallback can tell whether a finished
                // load still belongs to this row.
                holder.pkgName = item.getPkgName();
                
                String title = item.getTitle();
                String summary = item.getSummary();
                String logoUrl = item.getLogoUrl();
                
                int type = item.getAppRecommendType();
                // Type 1 shows the recommend label, type 2 the upgrade label, and any other type
                // hides the label.
                switch (type)
                {
                    // 推荐
                    case 1:
                        holder.typeLabel.setVisibility(View.VISIBLE);
                        holder.typeLabel.setText(R.string.type_text_recommend);
                        break;
                        
                    // 升级
                    case 2:
                        holder.typeLabel.setVisibility(View.VISIBLE);
                        holder.typeLabel.setText(R.string.type_text_upgrade);
                        break;
                        
                    default:
                        holder.typeLabel.setVisibility(View.GONE);
                        break;
                }
                
                // Padding and the default icon are reapplied on every bind; a successful load
                // clears the padding and shows the bitmap.
                holder.iconView.setPadding(iconPadding, iconPadding, iconPadding,
                        iconPadding);
                holder.iconView.setImageDrawable(defaultIcon);
                holder.iconFrame.setBackgroundResource(R.drawable.icon_wrap);
                if (logoUrl != null)
                {
                    // The cache key is the package name with 1 appended, e.g. com.example.app1,
                    // and a null name gives null1. IconLoadCallback compares against the same
                    // string.
                    imageLoader.loadDrawable(item.getPkgName()
                            + 1, logoUrl, holder.callback);
                }
                // A null title or summary leaves whatever text the recycled row already held.
                if (title != null)
                {
                    holder.titleView.setText(title);
                }
                if (summary != null)
                {
                    holder.summaryView.setText(summary);
                }
                
                Resources resources = context.getResources();
                // State 0 shows install and state 1 shows installing, both enabled. State 2 shows
                // install, disabled and in the installed color. State 3 shows downloading. Any
                // other state leaves the button as the recycled row last had it.
                switch (state)
                {
                    // 普通
                    case 0:
                        holder.actionButton.setText(R.string.button_text_install);
                        holder.actionButton.setTextColor(resources.getColor(
                                R.color.HL));
                        holder.actionButton.setEnabled(true);
                        break;

                    case 1:
                        holder.actionButton.setText(R.string.button_text_installing);
                        holder.actionButton.setTextColor(resources.getColor(
                                R.color.HL));
                        holder.actionButton.setEnabled(true);
                        break;

                    // 已安装
                    case 2:
                        holder.actionButton.setText(R.string.button_text_install);
                        holder.actionButton.setTextColor(resources.getColor(
                                R.color.alreaday_installed));
                        holder.actionButton.setEnabled(false);
                        break;

                    case 3:
                        holder.actionButton.setText(R.string.button_text_downloading);
                        holder.actionButton.setTextColor(resources.getColor(
                                R.color.HL));
                        holder.actionButton.setEnabled(true);
                        break;
                }
    
                // A new listener is made on each bind, so a click reports the item now shown in
                // the row.
                View.OnClickListener l = new ItemClickListener(this, holder, item);
                holder.actionButton.setOnClickListener(l);
            }
        }
        
        return view;
    }
    
    /**
     * Lets the owner release the images held by the shared loader.
     */
    public void recycleImages()
    {
        if (imageLoader != null)
        {
            imageLoader.recycle();
        }
    }
}
