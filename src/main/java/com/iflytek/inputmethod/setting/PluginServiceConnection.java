/*
 * Stores the bound plugin service's binder in the settings activity's pluginService field when the
 * connection comes up. The binder is cast to PluginBinder, so any other binder type throws
 * ClassCastException.
 */
package com.iflytek.inputmethod.setting;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.plugin.service.PluginBinder;

final class PluginServiceConnection implements ServiceConnection{
    private final UpdateSettingsActivity activity;
    
    PluginServiceConnection(UpdateSettingsActivity context) {
        this.activity = context;
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.pluginService = (PluginBinder) service;
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
        //nothing to do here
    }
}
