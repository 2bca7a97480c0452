/*
 * On each network change broadcast, updates the ImeEnvironment's connection state, then runs its
 * pending network tasks and informs the web app log trigger. The order ensures tasks see the new
 * state.
 */
package com.iflytek.inputmethod.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.viafly.log.WebAppLogTrigger;

final class NetworkChangeReceiver extends BroadcastReceiver {
    final FlyAppBase flyApp;

    NetworkChangeReceiver(FlyAppBase flyapp)
    {
        flyApp = flyapp;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        ImeEnvironment im = ImeEnvironment.getInstance();
        im.networkConnectionChange(context);
        im.getEnvironmentListener().runNetworkTasks();
        WebAppLogTrigger.onNetConnectionChanged(context);
        // Downloads are resumed only when the new connection is Wi-Fi; on other network types no
        // download call is made.
        if(im.isWifiNetworkType(context))
            DownloadManager.getInstance().resumeAll();
    }
}
