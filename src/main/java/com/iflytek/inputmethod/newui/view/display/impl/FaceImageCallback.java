/*
 * Receives results from the asynchronous image loader for one FacePageArea, where every request
 * key has the form "path,index". loadBitmapFromPath runs first and decodes the file named before
 * the comma, scaling it to the bounds of the key at that index. imageLoadFinished then sets the
 * result as that key's background and repaints only that key's rectangle.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.util.AsyncImageLoader.ImageCallback;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DebugLog;

final class FaceImageCallback implements ImageCallback{
    
    FaceImageCallback(final FacePageArea faceArea) { 
    	this.faceArea = faceArea;
    }

    @Override
	public final void imageLoadFailed(int code, String key) {
		DebugLog.i(FacePageArea.TAG, "id|imageLoadFailed: " + key);
		return;
	}

    @Override
	public final void imageLoadFinished(Bitmap bitmap, String key) {
		DebugLog.i(FacePageArea.TAG, "id|imageLoadFinished: " + key);
		// key is "path,index"
		int id = Integer.parseInt(key.split(",")[1]);
		// A load that finishes after faceData became null or shorter than this index changes
		// nothing.
		if(faceArea.faceData == null || id >= faceArea.faceData.getItems().size()) {
			return ;
		}
		BitmapDrawable drawable = BitmapUtils.createBitmapDrawable(faceArea.context, bitmap);
		KeyDisplay pv = null;
		if(id >= 0 && id < faceArea.items.size()) {
			pv = (KeyDisplay) faceArea.items.get(id);
			// The key data's bounds are copied from the key's bounds, truncated to ints, before
			// the drawable is attached.
			pv.getKeyData().setBounds((int) pv.getKeyBounds().left, (int) pv.getKeyBounds().top, 
					(int) pv.getKeyBounds().right, (int) pv.getKeyBounds().bottom);
			pv.getKeyData().setBackground(drawable);
		}
		if(pv != null) {
			RectF r = pv.getKeyBounds();
			faceArea.refreshArea(r);
			return;
        }
		return;
	}

    @Override
    public final Bitmap loadBitmapFromPath(String key) {
        Bitmap bitmap = BitmapUtils.createBitmapFromFile(key.split(",")[0]);
        if(bitmap != null) {
        	int id = Integer.parseInt(key.split(",")[1]);
        	// With an out-of-range index the decoded bitmap is returned unscaled, and a null
        	// decode is returned as null.
        	if(id >= 0 && id < faceArea.items.size()) {
        		KeyDisplay keyDisplay = (KeyDisplay) faceArea.items.get(id);
        		return BitmapUtils.scaleExpressionBitmap(bitmap, keyDisplay.getKeyBounds());
        	}
        }
		return bitmap;
    }
    
    /**
     * The area whose faceData, items and context this callback reads.
     */
    final FacePageArea faceArea;
}
