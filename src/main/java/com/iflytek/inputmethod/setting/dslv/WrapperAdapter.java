/*
 * Adapter that wraps a ListAdapter for DragSortListView. Each row from the inner adapter is placed
 * in a DragSortItemView so the list can adjust it, and every other call is passed straight to the
 * inner adapter. Change notices from the inner adapter reach the list through a
 * WrapperDataObserver registered in the constructor.
 */
package com.iflytek.inputmethod.setting.dslv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

final class WrapperAdapter extends BaseAdapter
{

    final DragSortListView view;
    private ListAdapter adapter;

    public WrapperAdapter(DragSortListView dragsortlistview, ListAdapter listadapter)
    {
        super();
        view = dragsortlistview;
        adapter = listadapter;
        // Without this observer the list would not see changes made to the inner adapter.
        adapter.registerDataSetObserver(new WrapperDataObserver(this, dragsortlistview));
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public final int getCount()
    {
        return adapter.getCount();
    }

    @Override
    public final Object getItem(int i)
    {
        return adapter.getItem(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return adapter.getItemId(i);
    }

    @Override
    public final int getItemViewType(int i)
    {
        return adapter.getItemViewType(i);
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent)
    {
        DragSortItemView itemView;
        if(convertView == null)
        {
            View child = adapter.getView(i, null, view);
            DragSortItemView newItemView = new DragSortItemView(view.getContext());
            // Width -1 matches the parent and height -2 wraps the content.
            AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(-1, -2);
            newItemView.setLayoutParams(layoutparams);
            newItemView.addView(child);
            itemView = newItemView;
        } else
        {
            DragSortItemView dragsortitemview = (DragSortItemView)convertView;
            View child;
            View oldChild = dragsortitemview.getChildAt(0);
            // The old child is offered to the inner adapter as its convertView, so the inner
            // adapter's own recycling still works.
            child = adapter.getView(i, oldChild, view);
            // If the inner adapter returns a new view, it replaces the old child; a reused child
            // stays in place.
            if(child != oldChild)
            {
                if(oldChild != null)
                    dragsortitemview.removeViewAt(0);
                dragsortitemview.addView(child);
            }
          itemView = dragsortitemview; 
        }
        // List positions include header views, so the header count is added to the adapter
        // position.
        view.adjustItem(i + view.getHeaderViewsCount(), itemView);
        return itemView;
    }

    @Override
    public final int getViewTypeCount()
    {
        // The inner adapter's view types are passed on, so recycled wrappers hold children of the
        // right type.
        return adapter.getViewTypeCount();
    }

    @Override
    public final boolean hasStableIds()
    {
        return adapter.hasStableIds();
    }

    @Override
    public final boolean isEmpty()
    {
        return adapter.isEmpty();
    }

    @Override
    public final boolean isEnabled(int i)
    {
        return adapter.isEnabled(i);
    }
}
