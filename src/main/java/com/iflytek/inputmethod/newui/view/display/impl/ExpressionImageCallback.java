/*
 * Receives the results of ComboArea's asynchronous icon loads and uses the comma-separated load
 * key to find both the file and the slot. loadBitmapFromPath decodes the file, scales it to the
 * slot's key bounds and turns it gray when the grayscale value is nonzero. imageLoadFinished wraps
 * the bitmap as the slot's background and redraws only that slot's rectangle, while failures are
 * just logged.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DebugLog;

/**
 *     拾取异步表情图片的回调函数
 */
final class ExpressionImageCallback
        implements AsyncImageLoader.ImageCallback {
    /** 所属view */
    final ComboArea owner;
    /**
     * Any nonzero value turns the loaded bitmap gray; ComboArea passes the item's position here.
     */
    final int grayscale;

    ExpressionImageCallback(ComboArea owner, int grayscale) {
        this.owner = owner;
        this.grayscale = grayscale;
    }

    /** {@inheritDoc} */
    @Override
    public final void imageLoadFailed(int resId, String key) {
        DebugLog.i("NormalArea", "id|imageLoadFailed: " + key);
    }

    @Override
    public final Bitmap loadBitmapFromPath(String key) {
        // Field 0 of the key is the file path; if the file cannot be decoded, null is returned
        // before the index is parsed.
        String imagePath = key.split(",")[0];
        Bitmap b = BitmapUtils.createBitmapFromFile(imagePath);
        if (b == null) {
            return null;
        }
        int index = Integer.parseInt(key.split(",")[1]);
        // The cast reaches the inherited view list, since ComboArea declares its own items field
        // for expression data. An index outside that list returns the bitmap unscaled and in
        // color.
        if (index >= 0 && index < ((BaseAreaDisplay2) owner).items.size()) {
            KeyDisplay candidate = (KeyDisplay) ((BaseAreaDisplay2) owner).items.get(index);
            RectF rect = candidate.getKeyBounds();
            b = BitmapUtils.scaleExpressionBitmap(b, rect);
            if (0 != grayscale) {
                b = BitmapUtils.toGrayImage(b);
            }
        }
        return b;
    }

    /** {@inheritDoc} */
    @Override
    public final void imageLoadFinished(Bitmap bitmap, String key) {
        DebugLog.i("NormalArea", "id|imageLoadFinished: " + key);
        // key的格式为 路径,index,key
        int index = Integer.parseInt(key.split(",")[1]);
        BitmapDrawable b = BitmapUtils.createBitmapDrawable(
                owner.context, bitmap);
        // 找到对应的item,修改背景
        KeyDisplay keyDisplay = null;
        if (index >= 0 && index < ((BaseAreaDisplay2) owner).items.size()) {
            keyDisplay = (KeyDisplay) ((BaseAreaDisplay2) owner).items.get(index);
            // The image bounds are set to the key bounds truncated to ints before the background
            // is replaced.
            keyDisplay.getKeyData().setImageBounds((int) keyDisplay.getKeyBounds().left,
                    (int) keyDisplay.getKeyBounds().top,
                    (int) keyDisplay.getKeyBounds().right,
                    (int) keyDisplay.getKeyBounds().bottom);
            keyDisplay.getKeyData().setBackground(b);
        }
        // 刷新对应的候选项
        if (keyDisplay != null) {
            RectF bounds = keyDisplay.getKeyBounds();
            // Only a non-empty slot is redrawn, using its bounds rounded outward to whole pixels,
            // so the rest of the area is not invalidated.
            if (bounds != null && !bounds.isEmpty()) {
                Rect rect = new Rect();
                bounds.roundOut(rect);
                owner.areaView.invalidateRect(rect);
            }
        }
    }
}
