/*
 * Forwards a click on a row's close area to the adapter's sub-item listener, passing the sub-item
 * that was bound when the row was filled.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData;

final class ItemClickListener implements View.OnClickListener {
    final SubItemListAdapter adapter;
    final ListMenuData.SubItem item;

    ItemClickListener(SubItemListAdapter subItemListAdapter, ListMenuData.SubItem subItem) {
        this.adapter = subItemListAdapter;
        this.item = subItem;
    }

    @Override
    public final void onClick(View v) {
        // listener2 is read at click time, so a listener set after binding still applies; when
        // none is set, the click is ignored.
        if(adapter.listener2 != null) {
            adapter.listener2.onSubItemClick(item);
        }
    }
}
