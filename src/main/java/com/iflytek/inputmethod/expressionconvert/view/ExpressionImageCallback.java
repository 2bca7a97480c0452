/*
 * Handles the result of one thumbnail load for a single grid cell, and also decodes thumbnails on
 * request. A failure or a null bitmap puts the system delete icon on the cell; a loaded bitmap
 * becomes the image view's background. loadBitmapFromPath opens the key through the owning
 * ExpressionAdapter's ExpressionImageLoader, decodes it and scales it with BitmapUtils.
 */
package com.iflytek.inputmethod.expressionconvert.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 表情列表图片加载回调接口实现.
 * @category com.iflytek.inputmethod.expressionconvert.view
 */
final class ExpressionImageCallback implements ImageCallback {

    final ExpressionAdapter expressionAdapter;
    
    final ImageView imageView;
    
    /**
     * 构造函数
     * @param expressionAdapter
     * @param imageView
     */
    ExpressionImageCallback(ExpressionAdapter expressionAdapter, ImageView imageView) {
        this.expressionAdapter = expressionAdapter;
        this.imageView = imageView;
    }

    /**
     * 载入失败后的处理
     */
    public final void imageLoadFailed(int what, String path) {
        DebugLog.i(ExpressionAdapter.TAG, "id|imageLoadFailed: " + path);
        
        // 设置为删除图标，以用户标识图片载入失败了
        imageView.setBackgroundResource(android.R.drawable.ic_delete);
    }

    /**
     * 图片成功载入后的处理
     */
    public final void imageLoadFinished(Bitmap bitmap, String path) {
        if (null == bitmap) {
            imageView.setBackgroundResource(android.R.drawable.ic_delete);
        } else {
            // 图片成功载入，将其设置为ImageView的背景
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            imageView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Returns null when the stream can't be decoded or an IOException occurs. A stream that was
     * opened is closed in the finally block, even when decoding throws.
     */
    public final Bitmap loadBitmapFromPath(String key) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = expressionAdapter.expressionImageLoader.loadStream(key);
            bitmap = BitmapFactory.decodeStream(is);
            if (null != bitmap) {
                // Scaling runs only on a decoded bitmap, so a null from decodeStream passes
                // straight through to the return.
                bitmap = BitmapUtils.scaleExpressionBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
