/*
 * Receives the plugin service binder and stores it on FlyIMEBase as pluginClient. It then passes
 * the binder to both the input controller and the input state manager. Disconnect does nothing, so
 * pluginClient keeps its last value.
 */
package com.iflytek.inputmethod.pad;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.plugin.service.PluginBinder;

final class PluginServiceConnection
    implements ServiceConnection
{

    private PluginServiceConnection(FlyIMEBase flyimebase)
    {
        ime = flyimebase;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        ime.pluginClient = (PluginBinder)ibinder;
        if(ime.pluginClient != null)
        {
            // Requires inputController and inputStateManager to exist when the service connects;
            // otherwise this line throws NullPointerException.
            ime.inputController.setPluginBinder(ime.pluginClient);
            ime.inputStateManager.setPluginService(ime.pluginClient);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
    }

    final FlyIMEBase ime;

    PluginServiceConnection(FlyIMEBase flyimebase, byte byte0)
    {
        this(flyimebase);
    }
}
