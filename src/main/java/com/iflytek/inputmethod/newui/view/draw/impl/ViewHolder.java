/*
 * Holds the views of one sub-item row so that SubItemListAdapter can rebind a recycled row without
 * looking them up again. The adapter fills the fields after inflating the row and stores the
 * holder as the row's tag.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
    final SubItemListAdapter adapter;
    LinearLayout parentLayout;
    TextView titleView;
    LinearLayout closeLayout;
    ImageView closeView;
    ImageView dividerView;

    ViewHolder(SubItemListAdapter subItemListAdapter) {
        this.adapter = subItemListAdapter;
    }
}
