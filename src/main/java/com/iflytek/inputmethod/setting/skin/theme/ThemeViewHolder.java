/*
 * Per-cell holder for SkinThemeAdapter that adds the update marker, a load callback reused across
 * binds, and imageKey, the key of the image the cell currently expects.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.widget.TextView;

import com.iflytek.inputmethod.setting.skin.GridItemHolder;
import com.iflytek.util.AsyncImageLoader;

/**
 * <p> 
 *自定义holder  
 * </p> 
 */
final class ThemeViewHolder extends GridItemHolder
{
	final SkinThemeAdapter adapter ;
	ThemeViewHolder(SkinThemeAdapter adapter)
	{
		super(adapter);
		this.adapter = adapter ;
	}
	/**
	 * 更新标识
	 */
	TextView titleView3  ;
	AsyncImageLoader.ImageCallback loaderCallback ;
	String imageKey ;
}
