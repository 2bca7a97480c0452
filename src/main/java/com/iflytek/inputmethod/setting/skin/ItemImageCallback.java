/*
 * Connects the async image loader to one reusable grid cell. Decoding is handed to the adapter,
 * and a finished bitmap is applied only if the cell still shows the same image key.
 */
package com.iflytek.inputmethod.setting.skin;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;

final class ItemImageCallback implements ImageCallback {
	final SkinItemHolder holder;
	final ThemeListAdapter adapter;
	/**
	 * @param adapter
	 */
	ItemImageCallback(ThemeListAdapter adapter,SkinItemHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

    @Override
    public final Bitmap loadBitmapFromPath(String resPath) {
        return adapter.loadBitmapFromPath(resPath);
    }

    /**
     * Cells are recycled, so a late result for an earlier item is dropped unless its path equals
     * the holder's current imageKey (ignoring case) or both are null. A null bitmap leaves the
     * current image in place.
     */
    @Override
    public final void imageLoadFinished(Bitmap resBmp, String resPath) {
        // 这里进行异步数据应用的绑定，普通加载的过程
            if (resPath != null && resPath.equalsIgnoreCase(holder.imageKey) || 
                    resPath == null && holder.imageKey == null) {
                ImageView view = holder.imageView;
                if (resBmp != null) {
                    view.setImageBitmap(resBmp);
                    view.setTag(resPath);
                }
            }
    }

    @Override
    public void imageLoadFailed(int error, String errorMessage) {
        
    }
}
