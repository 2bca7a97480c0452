/*
 * Receives the decoder service binding for FuzzyPinyinSettingsController: on connect it stores the
 * binder and registers the owner as the decode listener, and on disconnect it clears the owner's
 * decoder so saveRules stops pushing rules to it.
 */
package com.iflytek.inputmethod.setting.basic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.process.DecoderBinder;

final class FuzzyServiceConnection
		implements ServiceConnection
{
	final FuzzyPinyinSettingsController owner; 
	
	FuzzyServiceConnection(FuzzyPinyinSettingsController owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		owner.decoderService = (DecoderBinder) service;
		owner.decoderService.registerCallback(owner);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		owner.decoder = null;
	}
}
