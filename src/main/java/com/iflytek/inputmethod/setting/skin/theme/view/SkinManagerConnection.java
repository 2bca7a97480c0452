/*
 * Binds the skin manager service to a SkinTopTabView. On connect it stores the service, registers
 * data callbacks, starts the plugin binding and marks the service bound; on disconnect it clears
 * the service and the bound flag.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.skin.manager.impl.SkinServiceBinder;

final class SkinManagerConnection implements ServiceConnection {

    final SkinTopTabView owner;

    SkinManagerConnection(SkinTopTabView skintopView){
        super();
        owner = skintopView;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        owner.dataService = ((SkinServiceBinder) iBinder).getService();
        owner.registerDataCallbacks();
        // This runs after dataService is set; PluginServiceConnection dereferences dataService in
        // both of its callbacks.
        owner.bindPluginService();
        owner.serviceBound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        owner.dataService = null;
        owner.serviceBound = false;
    }
}
