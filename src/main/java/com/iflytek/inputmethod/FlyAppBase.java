/*
 * Sets up process-wide services when the application starts. Settings are initialised before the
 * subclass's initModules hook and the starter run. The app config is then read from those settings
 * to build the download manager and the log system, and a receiver is registered for
 * connectivity-change broadcasts.
 */
package com.iflytek.inputmethod;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.download.DownloadManager;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.notification.NotificationController;

import unnamed.AppLogger;
import unnamed.AppSettings;
import unnamed.AppStarter;
import unnamed.AppInitializer;
import unnamed.EnvironmentSetup;
import unnamed.LogConfigCallback;
import unnamed.NetworkReceiver;
import unnamed.StartupHelper;

public abstract class FlyAppBase extends Application {
  private BroadcastReceiver connectivityReceiver = new NetworkReceiver(this);

  protected abstract void initModules();

  @Override
  public void onCreate() {
    super.onCreate();
    AppLogger.setDebugLogging(false);
    EnvironmentSetup.setup(this);
    AppSettings s = AppSettings.getInstance();
    // Settings must be initialised here, before initModules runs and before getAppConfig is read
    // below.
    s.init(this);
    initModules();
    AppStarter.start(this);
    AppConfig appConfig = s.getAppConfig();
    DownloadManager.newInstance(this, s, appConfig, getPackageName());
    NotificationController.newInstance(this);
    AppInitializer.initialize(this);
    registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    IFlyLogger.initLogSystem(this, s, appConfig, new LogConfigCallback(this));
    StartupHelper.onAppCreate(this);
  }
}
