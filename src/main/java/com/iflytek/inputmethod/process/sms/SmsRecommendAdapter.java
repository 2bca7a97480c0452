/*
 * Adapter for an expandable list in which each group is one recommended SMS, showing its text, and
 * has exactly one child row with commit and share buttons. It holds no data of its own: the text
 * and the actions go through SmsRecommendCallback, and the number of groups is set from outside.
 * When a group past the loaded items is drawn, it asks the callback to load more. Row views are
 * recycled through a view holder kept in each view's tag.
 */
package com.iflytek.inputmethod.process.sms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.util.DebugLog;

/**
 * 推荐短信列表适配器
 * 
 */
public final class SmsRecommendAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;

    /**
     * Number of groups shown. It can be larger than callback.getCount(), and getGroupView fills
     * the gap through loadMore.
     */
    private int groupCount;

    /**
     * Gives the text and count, loads further items and carries out commit and share. The click
     * listeners reach it through this field.
     */
    SmsRecommendCallback callback;

    /**
     * 构造方法
     */
    public SmsRecommendAdapter(Context context, int groupCount,
            SmsRecommendCallback callback) {
        this.callback = callback;
        this.groupCount = groupCount;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置组的个数
     */
    public final void setGroupCount(int cnt) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d("SmsRecommendAdapter", "SmsRecommendAdapter| cnt = "
                    + cnt);
        }
        groupCount = cnt;
        // Makes the list ask for its rows again with the new count.
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Rows get their content from the callback by position, so no item objects are returned
        // here.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // A new view is inflated only when there is none to recycle. Its holder is stored as the
        // tag, so a recycled view always carries a ChildViewHolder.
        ChildViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(LayoutRes.sms_recommend_listview_child,
                    null);
            holder = new ChildViewHolder(this);
            holder.itemLayout = (LinearLayout) view
                    .findViewById(IdRes.item_layout);
            holder.commitButton = (Button) view
                    .findViewById(IdRes.commit);
            holder.shareButton = (Button) view
                    .findViewById(IdRes.share);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        // Background alternates by group: even groups such as 0 and 2 use layout1, odd ones use
        // layout2, and the child matches its group.
        if (groupPosition % 2 == 0) {
            holder.itemLayout
                    .setBackgroundResource(DrawableResourceIds.sms_recommend_layout1);
        } else {
            holder.itemLayout
                    .setBackgroundResource(DrawableResourceIds.sms_recommend_layout2);
        }
        // Listeners are set again on every bind because a recycled view may last have shown
        // another group.
        holder.commitButton
                .setOnClickListener(new CommitClickListener(this, groupPosition));
        holder.shareButton
                .setOnClickListener(new ShareClickListener(this, groupPosition));
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has a single child, the action row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groupCount;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        View view;
        // Same recycling pattern as getChildView, but with a GroupViewHolder.
        if (convertView == null) {
            view = inflater.inflate(LayoutRes.sms_recommend_listview_item, null);
            holder = new GroupViewHolder(this);
            holder.itemLayout = (LinearLayout) view
                    .findViewById(IdRes.item_layout);
            holder.titleText = (TextView) view
                    .findViewById(IdRes.item_text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupViewHolder) view.getTag();
        }
        if (groupPosition % 2 == 0) {
            holder.itemLayout
                    .setBackgroundResource(DrawableResourceIds.sms_recommend_layout1);
        } else {
            holder.itemLayout
                    .setBackgroundResource(DrawableResourceIds.sms_recommend_layout2);
        }
        // Example: with 10 items loaded, group 10 triggers loadMore(10). The text is set only if
        // loadMore reports that it added rows.
        if (groupPosition < callback.getCount()) {
            holder.titleText.setText(callback.getContent(groupPosition));
        } else {
            if (callback.loadMore(groupPosition)) {
                holder.titleText.setText(callback.getContent(groupPosition));
            }
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are all 0, so they cannot identify rows.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
