/*
 * Shows ShareItem entries on the friend share screen as rows with an icon and the item's package
 * name. The list arrives through setItems, which must be called before the adapter is used,
 * because getCount and getView read items without a null check. Rows reuse convertView through a
 * ShareContentViewHolder stored in the view's tag.
 */
package com.iflytek.inputmethod.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;

import java.util.List;

/**
 * 好友分享item 适配器
 * 
 * @ClassName: ShareContentAdapter
 * @Description: 分享内容显示
 */
public final class ShareContentAdapter extends BaseAdapter
{
    private List items;
    private LayoutInflater inflater;

    public ShareContentAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
    }

    public final void setItems(List list)
    {
        // The given list is kept as is; later changes to it show up on the next getView.
        items = list;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ShareItem shareItem = (ShareItem)items.get(i);
        ShareContentViewHolder holder = null;
        if( view == null )
        {
            // A new row is inflated only when no recycled view is passed in; otherwise the holder
            // from the tag supplies the child views.
            view = inflater.inflate(LayoutRes.setting_friend_share_item, null);
            holder = new ShareContentViewHolder(this);
            holder.image = ((ImageView)view.findViewById(IdRes.setting_share_content_image_view));
            holder.text = ((TextView)view.findViewById(IdRes.setting_share_content_text_view));
            view.setTag(holder);
        } else
        {
            holder = (ShareContentViewHolder)view.getTag();
        }
        // The row text is the package name, not a label.
        holder.text.setText(shareItem.getPackageName());
        holder.image.setImageDrawable(shareItem.getIcon());
        return view;
    }

}
