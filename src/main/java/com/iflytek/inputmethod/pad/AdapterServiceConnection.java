/*
 * Keeps the adapter service binder for FlyIMEBase. When the service connects, the binder is stored
 * on the IME, started and handed to the input controller. When it disconnects, the stored binder
 * is cleared. Instances come from the two-argument constructor, whose byte argument is ignored.
 */
package com.iflytek.inputmethod.pad;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.adapter.ImeAdapterBinder;

final class AdapterServiceConnection
    implements ServiceConnection
{

    private AdapterServiceConnection(FlyIMEBase flyimebase)
    {
        ime = flyimebase;
    }


    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        // A null binder is stored as null, and then start and the controller hand-off are skipped.
        ime.adapterHelper = (ImeAdapterBinder)ibinder;
        if(ime.adapterHelper != null)
        {
            ime.adapterHelper.start();
            ime.inputController.setAdapterBinder(ime.adapterHelper);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        ime.adapterHelper = null;
    }

	final FlyIMEBase ime;

    AdapterServiceConnection(FlyIMEBase flyimebase, byte byte0)
    {
        this(flyimebase);
    }
}
