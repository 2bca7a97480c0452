/*
 * Holds the text and image views of one share row, so ShareContentAdapter can rebind a recycled
 * row without searching its view tree again.
 */
package com.iflytek.inputmethod.setting;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 分享内容
 * 
 * @ClassName: ShareContentViewHolder
 * @Description: 分享内容显示
 */
public final class ShareContentViewHolder
{
	TextView text;
	ImageView image;
    final ShareContentAdapter owner;

    protected ShareContentViewHolder(ShareContentAdapter adapter)
    {
        owner = adapter;
    }
}
