/*
 * Binds PluginSpeechActivity to the decoder service. On connect it stores the DecoderBinder and
 * registers the activity as its callback, which onDestroy undoes before unbinding. On disconnect
 * it does nothing.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.process.DecoderBinder;

final class SpeechServiceConnection implements ServiceConnection {
	final PluginSpeechActivity activity;

	private SpeechServiceConnection(PluginSpeechActivity spinnerActivity) {
		activity = spinnerActivity;
	}

	SpeechServiceConnection(PluginSpeechActivity spinnerActivity, byte b) {
		this(spinnerActivity);
	}

	@Override
	public final void onServiceConnected(ComponentName arg0, IBinder service) {
		activity.decoderService = (DecoderBinder) service;
		activity.decoderService.registerCallback(activity);
	}

	@Override
	public final void onServiceDisconnected(ComponentName arg0) {
	}

}
