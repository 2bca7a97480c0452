/*
 * Loads an image file into FriendShareActivity.shareBitmap on a WorkTask, sized for the activity's
 * QR code view. When the task is not cancelled, it then sends message 1 to the activity's handler,
 * where ShareImageHandler shows the bitmap. The file is decoded twice: once for bounds only, then
 * for pixels.
 */
package com.iflytek.inputmethod.setting;

import android.graphics.BitmapFactory;

import com.iflytek.thread.WorkTask;
import com.iflytek.util.BitmapUtils;

final class BitmapLoadTask extends WorkTask
{
    final FriendShareActivity activity;
    final String imagePath;

    BitmapLoadTask(FriendShareActivity shareActivity, String s)
    {
        super();
        activity = shareActivity;
        imagePath = s;
    }

    @Override
    protected final void execute()
    {
    	BitmapFactory.Options options;
    	options = new BitmapFactory.Options();
    	// A bounds-only decode fills outWidth and outHeight without allocating pixels;
    	// computeSampleSize needs them.
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeFile(imagePath, options);
    	if( activity.qrCodeImageView != null )
    		options.inSampleSize = BitmapUtils.computeSampleSize(options , -1, activity.qrCodeImageView.getHeight() * activity.qrCodeImageView.getWidth());
    	options.inJustDecodeBounds = false;
    	activity.shareBitmap = BitmapUtils.createFitBitmapFromFile(imagePath, options);
    	// The bitmap is stored even when the task was cancelled; cancellation only suppresses the
    	// display message.
    	if(!isCancelled())
    	{
    		activity.handler.sendEmptyMessage(1);
    	}
    }
}
