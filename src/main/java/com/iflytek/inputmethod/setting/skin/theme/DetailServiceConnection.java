/*
 * Connects the theme detail activity to the skin service. On connection it hands the binder's
 * service to the activity as skinDataManager and runs the detail setup in a fixed order; on
 * disconnection it clears that reference and the bound flag.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.skin.manager.impl.SkinServiceBinder;

import java.util.ArrayList;

/**
 * 主题详情页面与皮肤服务的连接.
 */
final class DetailServiceConnection implements ServiceConnection {
    final ThemeClassifyDetailActivity activity;

    DetailServiceConnection(ThemeClassifyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        SkinServiceBinder binder = (SkinServiceBinder) service;
        // Stored on the activity before the calls below, which reach the service through
        // activity.skinDataManager.
        activity.skinDataManager = binder.getService();
        activity.loadIntentExtras(activity.getIntent());
        activity.bindThemeDetail();
        // The callback comes first: it creates the theme scanner that applySkinType starts.
        activity.skinDataManager.addLocalCallback(1, activity);
        ArrayList dataList = activity.skinDataManager.getLocalSkins();
        // Skin type 1 is applied only when the service has no local skins (a null or empty list)
        // or doesn't report type 1 as supported; otherwise the existing list is used as is.
        if (dataList == null || dataList.isEmpty()
                || !activity.skinDataManager.isSkinTypeSupported(1)) {
            activity.skinDataManager.applySkinType(1);
        }
        activity.loadThemeData();
        // The activity is marked bound only after the whole setup above has run.
        activity.serviceBound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.skinDataManager = null;
        activity.serviceBound = false;
    }
}
