/*
 * Caches one list row's child views and per-row state, so getView can rebind a recycled view
 * without looking its children up again.
 */
package com.iflytek.inputmethod.setting.expression;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.util.AsyncImageLoader;

final class ViewHolder {
    TextView titleView;
    TextView descView;
    ImageView iconView;
    ImageView downloadButton;
    ImageView actionButton;
    LinearLayout rowLayout;
    ImageView dividerView;
    /**
     * File name of the summary currently bound to this row; the click and image callbacks match
     * summaries against it.
     */
    String imageKey;
    AsyncImageLoader.ImageCallback imageCallback;
    LinearLayout contentLayout;
    CheckBox checkBox;

    final ExpressionListAdapter adapter;

    ViewHolder(ExpressionListAdapter adapter) {
        this.adapter = adapter;
    }

}
