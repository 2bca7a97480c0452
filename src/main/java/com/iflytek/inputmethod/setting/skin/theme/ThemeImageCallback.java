/*
 * Loader callback that puts one downloaded preview bitmap into its ImageView. Bitmaps are loaded
 * through BitmapUtils, and a failed load leaves the view unchanged.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.BitmapUtils;

/**
 * 主题详情的预览图片加载的回调.
 */
final class ThemeImageCallback implements AsyncImageLoader.ImageCallback {
    final ThemeClassifyDetailActivity activity;
    /**
     * The path this callback was created for; results for any other path are dropped.
     */
    final String expectedPath;
    /**
     * 预览图片的ImageView
     */
    final ImageView imageView;

    ThemeImageCallback(ThemeClassifyDetailActivity activity, String expectedPath,
            ImageView imageView) {
        this.activity = activity;
        this.expectedPath = expectedPath;
        this.imageView = imageView;
    }

    @Override
    public final void imageLoadFailed(int errorCode, String imagePath) {
        // NOP
    }

    @Override
    public final void imageLoadFinished(Bitmap bitmap, String imagePath) {
        // 由于预览图片为多张,因此需要判断各个回调
        if (bitmap != null && imagePath != null && imagePath.equals(expectedPath)) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public final Bitmap loadBitmapFromPath(String imagePath) {
        return BitmapUtils.loadBitmapFromUrl(imagePath);
    }
}
