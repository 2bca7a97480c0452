/*
 * Stores the decoder service binder as the IME's decodeController and, when it is non-null,
 * registers the IME as its callback. On disconnect only inputDecode is set to null.
 */
package com.iflytek.inputmethod.pad;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.process.DecoderBinder;

final class ProcessServiceConnection
    implements ServiceConnection
{

    private ProcessServiceConnection(FlyIMEBase flyimebase)
    {
        ime = flyimebase;
    }


    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        ime.decodeController = (DecoderBinder)ibinder;
        if(ime.decodeController != null)
            ime.decodeController.registerCallback(ime);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        ime.inputDecode = null;
    }

	final FlyIMEBase ime;

    ProcessServiceConnection(FlyIMEBase flyimebase, byte byte0)
    {
        this(flyimebase);
    }
}
