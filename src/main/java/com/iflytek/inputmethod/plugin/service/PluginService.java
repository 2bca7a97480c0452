/*
 * Bound Android service that builds one PluginBinder in onCreate, returns it from every onBind and
 * stops it in onDestroy.
 */
package com.iflytek.inputmethod.plugin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PluginService extends Service {
    private PluginBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.binder = new PluginBinder(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.binder.stop();
    }
}
