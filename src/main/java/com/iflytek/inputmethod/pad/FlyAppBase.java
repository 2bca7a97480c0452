/*
 * Application base that runs the shared startup sequence in onCreate. In the process named
 * "com.iflytek.inputmethod.web", nothing runs beyond Application.onCreate. The sequence loads the
 * address config, measures the screen and then calls the subclass hook initApp. After that it
 * creates the paint, download, notification and install managers, registers the connectivity
 * receiver, starts logging and loads the certificate. All of these steps use the same
 * ImeEnvironment singleton and its AppConfig.
 */
package com.iflytek.inputmethod.pad;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.iflytek.animation.PaintCreator;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.install.InstallManager;
import com.iflytek.inputmethod.process.AddressConfig;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.PiracyChecker;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.notification.NotificationController;
import com.iflytek.util.CPUUtils;
import com.iflytek.util.DebugLog;

public abstract class FlyAppBase extends Application {
    /**
     * Created together with the application object and registered once in onCreate for
     * connectivity changes.
     */
    private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);

    /**
     * Called after address loading and screen measuring, but before the download, notification,
     * install and log managers are created. Subclass setup therefore cannot use those managers.
     */
    protected abstract void initApp();

    @Override
    public void onCreate() {
        super.onCreate();
        // The web process skips this entire block, initApp included.
        if (!"com.iflytek.inputmethod.web".equals(CPUUtils.getProcessName(this))) {
            DebugLog.setDebugLogging(false);
            AddressConfig.loadAddressConfig(this);
            ImeEnvironment env = ImeEnvironment.getInstance();
            env.measureScreen(this);

            initApp();

            PaintCreator.setUp(this);

            AppConfig config = env.getAppConfig();
            // init download library
            DownloadManager.newInstance(this, env, config, getPackageName());
            // init notification controller
            NotificationController.newInstance(this);
            // init install manager
            InstallManager.getInstance(this);
            
            registerReceiver(connectivityReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
            // init log system
            IFlyLogger.initLogSystem(this, env, config,
                    new UserExperienceCallback(this));
            PiracyChecker.loadCertificate(this);
        }
    }
}
