/*
 * Connects the user-word upload activity to the decoder service. On connect it stores the binder
 * and registers the activity for decode callbacks. On disconnect it clears the activity's
 * InputDecode, so later uploads report that nothing was sent.
 */
package com.iflytek.inputmethod.setting.speech;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.process.DecoderBinder;

final class UploadServiceConnection implements ServiceConnection {
	final UserWordsUploadActivity activity;

	private UploadServiceConnection(UserWordsUploadActivity o) {
		activity = o;
	}

	UploadServiceConnection(UserWordsUploadActivity o, byte i) {
		this(o);
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.decoderService = ((DecoderBinder) service);
		activity.decoderService.registerCallback(activity);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.inputDecode = null;
	}
}
