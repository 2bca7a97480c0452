/*
 * Binds the theme sub-list activity to the skin service. On connection it stores the service,
 * marks it bound, registers callbacks and starts loading skins behind a loading indicator; on
 * disconnection it clears both the service and the flag.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.skin.manager.impl.SkinServiceBinder;

/**
 * 二级界面与皮肤服务的连接.
 */
final class SubServiceConnection implements ServiceConnection {
    final ThemeClassifySubActivity activity;

    SubServiceConnection(ThemeClassifySubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        SkinServiceBinder binder = (SkinServiceBinder) service;
        // Stored before registerCallbacks and loadSkins run, so that both see the connected
        // service through the activity.
        activity.skinDataService = binder.getService();
        activity.serviceBound = true;
        ThemeClassifySubActivity.registerCallbacks(activity);
        activity.showLoading();
        activity.loadSkins();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.skinDataService = null;
        activity.serviceBound = false;
    }
}
