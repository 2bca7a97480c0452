/*
 * Links the ASR settings handler to the bound decoder service. On connect it stores the binder in
 * the handler and registers the handler for decode callbacks. On disconnect it clears the
 * handler's ASR input.
 */
package com.iflytek.inputmethod.setting.speech;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.process.DecoderBinder;

final class AsrServiceConnection implements ServiceConnection {
	final AsrSettingsHandler owner;

	private AsrServiceConnection(AsrSettingsHandler o) {
		owner = o;
	}

	AsrServiceConnection(AsrSettingsHandler o, byte i) {
		this(o);
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		owner.decoderService = (DecoderBinder) service;
		owner.decoderService.registerCallback(owner);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		owner.asrInput = null;
	}
}
