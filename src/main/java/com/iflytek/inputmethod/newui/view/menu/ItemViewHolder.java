/*
 * Holds the views and layout params of one inflated menu grid item; it is stored as the view's
 * tag, so a reused view is refilled without looking its children up again.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.util.AsyncImageLoader;

public final class ItemViewHolder {

    public LinearLayout parent;

    public AbsListView.LayoutParams parentParams;

    public RelativeLayout imageLayout;

    public LinearLayout.LayoutParams imageLayoutParams;

    public TextView title;

    public ImageView image;

    public RelativeLayout.LayoutParams imageParams;

    public ImageView superscript;

    /**
     * ItemImageCallback compares each finished load's path against this value.
     */
    public String imagePath;

    public AsyncImageLoader.ImageCallback imageCallback;
}
