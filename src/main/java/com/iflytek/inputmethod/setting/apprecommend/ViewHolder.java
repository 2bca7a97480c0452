/*
 * Caches one row's views, its icon callback and the package name last bound. It is stored as the
 * row view's tag, so a recycled row skips findViewById.
 */
package com.iflytek.inputmethod.setting.apprecommend;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;

final class ViewHolder
{
    final AppRecommendAdapter adapter;
    ImageCallback callback;
    ImageView iconView;
    ImageView iconFrame;
    TextView titleView;
    TextView summaryView;
    Button actionButton;
    LinearLayout itemLayout;
    LinearLayout loadingLayout;
    TextView typeLabel;
    /**
     * Checked by IconLoadCallback to drop icon results that arrive after the row was rebound to
     * another package.
     */
    String pkgName;
    
    ViewHolder(AppRecommendAdapter adapter)
    {
        this.adapter = adapter;
    }
}
