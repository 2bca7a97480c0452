/*
 * Data set observer that passes the inner adapter's change and invalidation notices on to the
 * wrapping adapter, so the list refreshes.
 */
package com.iflytek.inputmethod.setting.dslv;

import android.database.DataSetObserver;

final class WrapperDataObserver extends DataSetObserver
{

    final WrapperAdapter adapter;
    final DragSortListView view;

    WrapperDataObserver(WrapperAdapter wrapperadapter, DragSortListView dragsortlistview)
    {
        super();
        adapter = wrapperadapter;
        view = dragsortlistview;
    }

    @Override
    public final void onChanged()
    {
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated()
    {
        adapter.notifyDataSetInvalidated();
    }
}
