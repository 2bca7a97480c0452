package com.iflytek.inputmethod.setting.skin.theme.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.plugin.service.PluginBinder;

/**
 * Both connect and disconnect hand the services to the pages and call applySkinType(1). Both
 * dereference dataService, so the skin manager service must already be connected.
 */
final class PluginServiceConnection implements ServiceConnection {
    final SkinTopTabView owner;

    private PluginServiceConnection(SkinTopTabView skintopView){
        super();
        owner = skintopView;
    }
    PluginServiceConnection(SkinTopTabView skintopView, byte byte0){
        this(skintopView);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        owner.pluginLoader = (PluginBinder)iBinder;
        owner.bindPagesToServices();
        owner.dataService.applySkinType(1);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        owner.pluginLoader = null;
        owner.bindPagesToServices();
        owner.dataService.applySkinType(1);
    }
}
