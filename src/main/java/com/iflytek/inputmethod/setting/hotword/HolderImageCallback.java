/*
 * Image-load callback bound to one list-row holder. A loaded bitmap is shown only if its name
 * still matches the holder's current imageName, so a recycled row never shows an icon requested
 * for an earlier item. A failed load leaves the default icon that getView set.
 */
package com.iflytek.inputmethod.setting.hotword;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;

final class HolderImageCallback implements ImageCallback {
    final HotWordAdapter adapter;
    final ViewHolder holder;

    HolderImageCallback(HotWordAdapter hotWordAdapter, ViewHolder holder) {
        this.adapter = hotWordAdapter;
        this.holder = holder;
    }

    @Override
    public final void imageLoadFinished(Bitmap image, String imageName) {
        // Names are compared case-insensitively, and two nulls also count as a match.
        if ((imageName != null && imageName.equalsIgnoreCase(holder.imageName))
                || (imageName == null && holder.imageName == null)) {
            ImageView iconImage = holder.iconImage;
            if (iconImage != null && image != null) {
                iconImage.setImageBitmap(image);
            }
        }
    }

    @Override
    public final void imageLoadFailed(int result, String url) {
    }

    @Override
    public final Bitmap loadBitmapFromPath(String path) {
        return null;
    }

}
