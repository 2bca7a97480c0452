/*
 * Drives the wait for a media scan after a camera capture left no usable image. Message 0 shows a
 * cancellable progress dialog, and message 1 ends the wait and processes the captured temp file.
 * The cancelled flag is shared with CancelListener, so cancelling the dialog makes message 1 stop
 * right after unregistering the receiver.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.setting.RequestCodes;
import com.iflytek.inputmethod.setting.skin.userdefine.UserDefineSkinManager;
import com.iflytek.util.DialogBuilder;

final class ThemeSkinHandler extends Handler
{
	final ThemeSkinController owner;
	
    boolean cancelled = false;

	ThemeSkinHandler(ThemeSkinController controller) {
		super();
		owner = controller;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 0: {
				// The flag is reset for each new wait, so a cancel from an earlier dialog does not
				// carry over.
				this.cancelled = false;
				owner.mediaScanDialog = DialogBuilder.createIndeterminateProgressDlg(
						owner.activity,
						owner.activity.getString(R.string.skin_add_waiting_local_photo),
						owner.activity.getString(R.string.skin_add_waiting_local_photo_text),
						new CancelListener(this));
				owner.mediaScanDialog.show();
				break;
			}
			case 1: {
				Uri capture;
				// The receiver is unregistered before the cancel check, so message 1 must arrive
				// only while mediaReceiver is registered; Android throws IllegalArgumentException
				// for a receiver that is not registered.
				owner.activity.unregisterReceiver(owner.mediaReceiver);
				owner.mediaReceiver = null;
				if (this.cancelled) {
					break;
				}
				if (owner.mediaScanDialog != null && owner.mediaScanDialog.isShowing()) {
					owner.mediaScanDialog.dismiss();
				}
				owner.skinPanel.getUserDefineManager();
				capture = Uri.fromFile(UserDefineSkinManager.getTempFile("image"));
				owner.skinPanel.getUserDefineManager();
				// A zero-length temp file is not processed; an alert is shown instead.
				if (UserDefineSkinManager.getTempFile("image").length() > 0L) {
					owner.skinPanel.getUserDefineManager().processImage(capture, RequestCodes.CAPTURE_IMAGE, null);
				} else {
					DialogBuilder.createAlertDialog(
							owner.activity.getApplicationContext(),
							owner.activity.getString(R.string.skin_capture),
							owner.activity.getString(R.string.skin_capture)).show();
				}
			}
		}
	}
}
