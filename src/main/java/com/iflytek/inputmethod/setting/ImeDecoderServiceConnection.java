/*
 * Hands the decoder service binder to a SettingTabController and registers the controller as the
 * binder's decode listener.
 */
package com.iflytek.inputmethod.setting;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.process.DecoderBinder;

final class ImeDecoderServiceConnection implements ServiceConnection {

    final SettingTabController owner;

    ImeDecoderServiceConnection(SettingTabController owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        owner.decoderService = (DecoderBinder)binder;
        owner.decoderService.registerCallback(owner);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // After this, getInputDecoder on the controller returns null until onDecode delivers a new
        // decoder.
        owner.inputDecode = null;
    }
}
