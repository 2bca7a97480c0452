/*
 * Stores the bound service's binder in DownloadHandlerService.pluginService on connect and sets it
 * to null on disconnect. Code reading that field must expect null before the connection and after
 * it is lost. The cast requires the binder to be a PluginBinder.
 */
package com.iflytek.inputmethod.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.plugin.service.PluginBinder;

/**
 * Service 绑定回调
 */
final class DownloadServiceConnection implements ServiceConnection {
    
    private final DownloadHandlerService service;
    
    DownloadServiceConnection(DownloadHandlerService service) {
        this.service = service;
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.service.pluginService = (PluginBinder) service;
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.service.pluginService = null;
    }
}
