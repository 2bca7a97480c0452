/*
 * Receives the decoder service binding for FlyDeliverActivity: on connect it stores the binder in
 * the activity and registers the activity as its decode callback while holding the activity's
 * lock, and on disconnect it clears the activity's keystroke input.
 */
package com.iflytek.inputmethod.install;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.process.DecoderBinder;

final class DecoderServiceConnection implements ServiceConnection {

	final FlyDeliverActivity activity;

	/**
	 * 构造函数
	 * 
	 * @param deliverActivity
	 *            Activity对象
	 */
	DecoderServiceConnection(FlyDeliverActivity deliverActivity) {
		this.activity = deliverActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		synchronized (activity.lock) {
			activity.decoderService = (DecoderBinder) service;
			activity.decoderService.registerCallback(activity);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.keystokeInput = null;
	}
}
