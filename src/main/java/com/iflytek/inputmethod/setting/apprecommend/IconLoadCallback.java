/*
 * Receives the results of icon loads started in AppRecommendAdapter.getView. It shows the bitmap
 * in the row's holder only if the row still displays the same package. Failed loads change
 * nothing, so the default icon stays.
 */
package com.iflytek.inputmethod.setting.apprecommend;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.inputmethod.R;
import com.iflytek.util.AsyncImageLoader.ImageCallback;

final class IconLoadCallback implements ImageCallback
{
    final AppRecommendAdapter adapter;
    final ViewHolder holder;
    final AppRecommendItem item;

    IconLoadCallback(AppRecommendAdapter adapter, ViewHolder holder,
            AppRecommendItem item)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }
    
    @Override
    public void imageLoadFinished(
            Bitmap bitmap, String urlString)
    {
        // Matches the key getView built, package name plus 1, e.g. com.example.app1. Once the row
        // is rebound, holder.pkgName changes and a late result for the old package is dropped.
        if ((urlString == null && holder.pkgName == null) 
                || (urlString != null && urlString.equalsIgnoreCase(
                        holder.pkgName
                        + 1)))
        {
            ImageView iconView = holder.iconView;
            if (iconView != null && bitmap != null)
            {
                iconView.setPadding(0, 0, 0, 0);
                iconView.setImageBitmap(bitmap);
                holder.iconFrame.setBackgroundResource(R.drawable.icon_wrap);
                item.markLoaded();
            }
        }
    }

    @Override
    public void imageLoadFailed(int resultCode, final String imageUrl)
    {
    }

    @Override
    public Bitmap loadBitmapFromPath(String filename)
    {
        return null;
    }
}
