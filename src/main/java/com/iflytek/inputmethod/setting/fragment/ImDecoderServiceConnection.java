/*
 * Writes the decoder taken from the bound binder into the fragment's mInputDecode on connect and
 * sets it to null on disconnect, so the fragment's null checks follow the service's state.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import unnamed.InputDecodeBinder;

class ImDecoderServiceConnection implements ServiceConnection {

	final DictionaryAndPasswordSettingsFragment fragment;

	ImDecoderServiceConnection(DictionaryAndPasswordSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		fragment.mInputDecode = ((InputDecodeBinder) service).getInputDecode();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		fragment.mInputDecode = null;
	}

}
