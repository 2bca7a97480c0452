/*
 * Gallery adapter for theme banners that keeps the parent GalleryAdapter's item styling but
 * removes all four margins from each image. The image's layout params must be
 * LinearLayout.LayoutParams, or the cast throws ClassCastException.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.setting.widget.gallery.adapter.GalleryAdapter;
import com.iflytek.inputmethod.setting.widget.gallery.data.GalleryData;

public final class ThemeGalleryItemView extends GalleryAdapter{

	public ThemeGalleryItemView(Context paramContext, GalleryData paramGalleryData, ViewGroup paramViewGroup) 
	{	super(paramContext, paramGalleryData, paramViewGroup);}

	@Override
	protected final void styleItem(View paramView, ImageView paramImageView) 
	{
		super.styleItem(paramView, paramImageView);
		// The margins are zeroed after the base styling, so they override any margins it set.
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)paramImageView.getLayoutParams();
		localLayoutParams.leftMargin = 0;
		localLayoutParams.rightMargin = 0;
		localLayoutParams.topMargin = 0;
		localLayoutParams.bottomMargin = 0;
	}
}
