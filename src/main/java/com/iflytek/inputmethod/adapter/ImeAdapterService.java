/*
 * Bound service that owns one AdapterManager, built on the application context, and one binder
 * that reaches that manager. Both are made in onCreate, which Android runs before onBind, so the
 * binder exists by the time a client binds.
 */
package com.iflytek.inputmethod.adapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.inputmethod.adapter.keyhandler.AdapterManager;

public class ImeAdapterService extends Service
{
    public static final String TAG = ImeAdapterService.class.getSimpleName();
    /**
     * Package-private so that ImeAdapterBinder, in the same package, can reach the manager
     * directly.
     */
    AdapterManager adapterStorage;
    private ImeAdapterBinder binder;
    
    @Override
    public IBinder onBind(final Intent intent) {
        return (IBinder)this.binder;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        this.adapterStorage = new AdapterManager(this.getApplicationContext());
        this.binder = new ImeAdapterBinder(this);
    }
}
