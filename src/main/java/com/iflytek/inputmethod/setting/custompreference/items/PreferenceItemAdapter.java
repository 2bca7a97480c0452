/*
 * List adapter that shows PreferenceItem rows, each from the one view the item built.
 */
package com.iflytek.inputmethod.setting.custompreference.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class PreferenceItemAdapter extends BaseAdapter
{
    private ArrayList items;

    public PreferenceItemAdapter(ArrayList arraylist)
    {
        items = arraylist;
    }

    @Override
    public final int getCount()
    {
        // A null list is treated as empty: the count is 0, items and views are null, and ids are
        // -1.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return items == null ? null : (PreferenceItem)items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // With a list, the position is the id.
        return (long)(items != null ? i : -1);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // The convertView is ignored because each item keeps its own view.
        return items == null ? null : ((PreferenceItem)items.get(i)).getView();
    }
}
