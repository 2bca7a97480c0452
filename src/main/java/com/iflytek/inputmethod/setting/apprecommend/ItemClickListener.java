/*
 * Forwards a click on a row's action button to the adapter's OnItemActionListener, passing the
 * item bound when getView made this listener.
 */
package com.iflytek.inputmethod.setting.apprecommend;

import android.view.View;

final class ItemClickListener implements View.OnClickListener
{
    final AppRecommendAdapter adapter;
    final ViewHolder holder;
    final AppRecommendItem item;

    ItemClickListener(AppRecommendAdapter adapter, ViewHolder holder,
            AppRecommendItem item)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        adapter.listener.onItemAction(item);
    }
}
