/*
 * Receives AsyncImageLoader results for one row holder. A finished bitmap is shown only if the
 * holder's image key still matches, because the holder may have been rebound to another row
 * meanwhile. Failures are only logged. It also supplies bitmaps from local files when the adapter
 * is not in mode 1.
 */
package com.iflytek.inputmethod.setting.expression;

import android.graphics.Bitmap;

import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DebugLog;

import java.util.List;

final class ImageLoadCallback implements AsyncImageLoader.ImageCallback {
    final ExpressionListAdapter adapter;
    final ViewHolder holder;

    ImageLoadCallback(ExpressionListAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void imageLoadFailed(int index, String imageKey) {
        DebugLog.i(ExpressionListAdapter.logTag, "id|imageLoadFailed: " + imageKey);
    }

    @Override
    public final void imageLoadFinished(Bitmap imageDrawable, String imageKey) {
        if(imageKey.equals(holder.imageKey)) {
            holder.iconView.setImageBitmap(imageDrawable);
        }
    }

    @Override
    public final Bitmap loadBitmapFromPath(String key) {
        Bitmap bitmap = null;
        BaseExpressionSummary bes = null;
        // Mode 1 never loads from a local file. Otherwise the last summary with this file name
        // gives the icon path, and no match returns null.
        if(adapter.mode == 1) return null;
        for(BaseExpressionSummary es : (List<BaseExpressionSummary>)adapter.summaries) {
            if(es.getFileName() != null && es.getFileName().equals(key)) {
                bes = es;
            }
        }
        if(bes != null) {
            bitmap = BitmapUtils.createBitmapFromFile(bes.getIconKey());
        }

        return bitmap;
    }
}
