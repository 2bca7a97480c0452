/*
 * Displays the bitmap loaded by BitmapLoadTask in FriendShareActivity's QR code view when message
 * 1 arrives. The activity is held through a weak reference, so messages that arrive after it is
 * collected do nothing.
 */
package com.iflytek.inputmethod.setting;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * @ClassName: ShareImageHandler
 * @Description: 消息处理
 */
public final class ShareImageHandler extends Handler {
	/**
	 * 持有Activity的弱引用
	 */
	WeakReference activityRef;

	public ShareImageHandler(FriendShareActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		FriendShareActivity activity = (FriendShareActivity) activityRef.get();
		switch (message.what) {
			default :
				break;

			case 1 :
				// The activity, its view and the bitmap must all be present; if any is missing,
				// the message is dropped.
				if (activity != null && activity.qrCodeImageView != null
				    && activity.shareBitmap != null)
					activity.qrCodeImageView.setImageBitmap(activity.shareBitmap);
				break;
		}
	}
}
