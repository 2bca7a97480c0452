/*
 * Loader callback owned by one ThemeViewHolder: a finished load sets the holder's image only when
 * the delivered key still matches, and loading from a path is delegated to the adapter.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader;

/**
 *<p> 
 * 缩略图加载回调 
 * </p> 
 */
final class ThumbnailLoadCallback  implements AsyncImageLoader.ImageCallback
{
	private final SkinThemeAdapter adapter ;
	final ThemeViewHolder holder ;
	ThumbnailLoadCallback(SkinThemeAdapter adapter,ThemeViewHolder holder)
	{
		this.adapter = adapter ;
		this.holder= holder ;
	}

	@Override
	public final void imageLoadFailed(int reason, String uniqueKey)
	{
		

	}

	@Override
	public final void imageLoadFinished(Bitmap drawable, String uriKey)
	{
		// 仅当回调的key仍与holder当前的key一致时才更新图片
		if((null!=uriKey&&uriKey.equalsIgnoreCase(holder.imageKey)) || (null==uriKey&&null==holder.imageKey ))
		{
			ImageView img = holder.imageView ;
			if(null!=drawable)
			{
				img.setImageBitmap(drawable);
			}
		}
	}

	@Override
	public final Bitmap loadBitmapFromPath(String uniqueKey)
	{
		return this.adapter.loadBitmapFromPath(uniqueKey) ;
	}

}
