/*
 * Data set observer that cancels the current drag when the list's data changes or is invalidated
 * while dragState equals 4.
 */
package com.iflytek.inputmethod.setting.dslv;

import android.database.DataSetObserver;

final class DataChangeObserver extends DataSetObserver
{

    final DragSortListView view;

    DataChangeObserver(DragSortListView dragsortlistview)
    {
        super();
        view = dragsortlistview;
    }

    @Override
    public final void onChanged()
    {
        // Any other drag state leaves the data change alone.
        boolean needsCancel = view.dragState == 4;
        if(needsCancel)
        {
            view.cancelDrag();
            return;
        } else
        {
            return;
        }
    }

    @Override
    public final void onInvalidated()
    {
        boolean needsCancel = view.dragState == 4;
        if(needsCancel)
        {
            view.cancelDrag();
            return;
        } else
        {
            return;
        }
    }
}
