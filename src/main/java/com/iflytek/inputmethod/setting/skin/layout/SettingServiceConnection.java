/*
 * Passes the skin manager from the bound service to SettingLayoutActivity and keeps its connected
 * flag in step with the binding. The connection is made when the activity binds in onCreate.
 */
package com.iflytek.inputmethod.setting.skin.layout;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.skin.manager.impl.SkinServiceBinder;

final class SettingServiceConnection implements ServiceConnection {

    final SettingLayoutActivity activity;

    SettingServiceConnection(SettingLayoutActivity settingActivity) {
        super();

        this.activity = settingActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The cast requires the service to return a SkinServiceBinder.
        SkinServiceBinder binder = (SkinServiceBinder) service;
        activity.skinManager = binder.getService();
        activity.skinManager.addLocalCallback(16, activity);
        // Registration comes first, so the activity is already listening to any callbacks that
        // applySkinType(16) produces.
        activity.skinManager.applySkinType(16);
        activity.connected = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // After a disconnect, getStatus falls back to BASE_FLAGS and taps are ignored until the
        // service reconnects.
        activity.skinManager = null;
        activity.connected = false;
    }
}
