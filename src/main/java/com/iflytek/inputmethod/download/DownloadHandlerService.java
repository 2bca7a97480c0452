/*
 * Installs downloaded files with the installer matching their type and reports the outcome.
 * installDownload picks the installer: some types finish inline and return a code, others hand a
 * callback to a skin or plugin installer and return -2, leaving the result to that callback. The
 * finish methods then either post message 2 to the service handler, when the task is visible and
 * the result is non-negative, or drop its install notification, and in every case broadcast the
 * install_complete action with the task's id, type, path and URL. onCreate binds PluginService for
 * plugin installs, and clients that bind here receive the notifier binder.
 */
package com.iflytek.inputmethod.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.iflytek.download.DownloadInfo;
import com.iflytek.inputmethod.install.InstallManager;
import com.iflytek.inputmethod.install.ThemeInstallInfo;
import com.iflytek.inputmethod.newui.entity.data.ResourcePaths;
import com.iflytek.inputmethod.newui.view.skin.SkinInstaller;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.interfaces.PluginInstaller;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.process.impl.AitalkResourceManager;
import com.iflytek.util.ZipUtils;

import java.io.File;

public class DownloadHandlerService extends Service {
    /**
     * Created in the constructor so it exists before onCreate; the finish methods post message 2
     * to it with type as arg1, result as arg2 and the task as obj.
     */
    Handler handler;

    DownloadHandlerBinder notifier;

    DownloadNotificationManager installNotifier;

    /**
     * Read by installDownload for type 14; while it is null, plugin installs return 255 without
     * starting.
     */
    com.iflytek.inputmethod.plugin.service.PluginBinder pluginService;

    private DownloadServiceConnection pluginConnection;

    /**
     * Records whether bindService succeeded so onDestroy unbinds only a live binding.
     */
    private boolean pluginBound;

    public DownloadHandlerService() {
        handler = new DownloadServiceHandler(this);
    }

    /**
     * Shows the installing state, then removes the task from the install notifier's item list.
     */
    static void notifyInstalling(DownloadHandlerService service, DownloadInfo info) {
        service.installNotifier.updateStartInstallNotification(info);
        service.installNotifier.removeItem(info.getId());
    }

    static void notifyInstallResult(DownloadHandlerService service, DownloadInfo info, int result) {
        service.installNotifier.updateFinishInstallNotification(info, result);
        service.installNotifier.removeItem(info.getId());
        // Only types 8 and 3 also cancel the download notification held by the binder.
        int type = info.getType();
        if (type == 8 || type == 3) {
            service.notifier.cancelNotification(info.getId());
        }
    }

    /**
     * Same flow as finishInstall plus plugin fields: plugin_type 2, the id from the plugin summary
     * and the whole PluginInfo, so pluginInfo must not be null.
     */
    static void finishPluginInstall(DownloadHandlerService service, DownloadInfo info, int result, PluginInfo pluginInfo) {
        if (info.isVisibility() && result >= 0) {
            service.handler.sendMessage(service.handler.obtainMessage(2, info.getType(), result, info));
        } else {
            service.installNotifier.cancelNotification(info.getId());
            service.installNotifier.removeItem(info.getId());
        }
        Intent intent = new Intent();
        intent.setAction("com.iflytek.inputmethod.action.install_complete");
        intent.putExtra("install_result", result);
        intent.putExtra("install_type", info.getType());
        intent.putExtra("id", info.getId());
        intent.putExtra("file_path", info.getFilePath());
        intent.putExtra("url", info.getUrl());
        intent.putExtra("plugin_type", 2);
        intent.putExtra("plugin_id", pluginInfo.getPluginSummary().getId());
        intent.putExtra("plugin_info", pluginInfo);
        service.sendBroadcast(intent);
    }

    /**
     * Variant for callers holding only a plugin id; it sends plugin_type 1 and no PluginInfo
     * extra.
     */
    static void finishPluginInstallWithId(DownloadHandlerService service, DownloadInfo info, int result, String pluginId) {
        if (info.isVisibility() && result >= 0) {
            service.handler.sendMessage(service.handler.obtainMessage(2, info.getType(), result, info));
        } else {
            service.installNotifier.cancelNotification(info.getId());
            service.installNotifier.removeItem(info.getId());
        }
        Intent intent = new Intent();
        intent.setAction("com.iflytek.inputmethod.action.install_complete");
        intent.putExtra("install_result", result);
        intent.putExtra("install_type", info.getType());
        intent.putExtra("id", info.getId());
        intent.putExtra("file_path", info.getFilePath());
        intent.putExtra("url", info.getUrl());
        intent.putExtra("plugin_type", 1);
        intent.putExtra("plugin_id", pluginId);
        service.sendBroadcast(intent);
    }

    /**
     * Installs from ROOT_DIR + "theme" + separator + themeName, so a name "blue" gives ROOT_DIR +
     * "theme/blue" where the separator is "/"; the result arrives through the callback.
     */
    static void installThemeDirectory(DownloadHandlerService service, DownloadInfo info, ThemeInstallInfo installInfo) {
        String themeName = installInfo.themeName;
        StringBuilder builder = new StringBuilder();
        builder.append(ResourcePaths.ROOT_DIR);
        builder.append("theme");
        builder.append(File.separator).append(themeName);
        String themePath = builder.toString();
        SkinInstaller.getInstance().installTheme(themePath, false, new InstallResultCallback(service, info));
    }

    /**
     * 按下载类型安装文件；由回调完成的异步安装返回 -2
     */
    static int installDownload(DownloadHandlerService service, DownloadInfo info) {
        // 255 is the plugin failure code used when no installer is reachable; it becomes -2 once
        // an install has been handed off.
        int pluginResult = 255;
        // Stays 0 for types 3 and 8, whose installer is only launched, and for unknown types.
        int result = 0;
        String filePath = info.getFilePath();
        switch (info.getType()) {
            case 1:
                SkinInstaller.getInstance().installSkin(filePath, false, new InstallResultCallback(service, info));
                result = -2;
                break;
            case 3:
            case 8:
                InstallManager.installApk(service, filePath);
                break;
            case 5:
                result = InstallManager.getInstance().sendInstallCompleteBroadcast();
                break;
            case 6:
                result = InstallManager.getInstance().installConfigFile(filePath);
                break;
            case 7:
                SkinInstaller.getInstance().installSkinResource(filePath, false, new InstallVisibilityCallback(service, info));
                result = -2;
                break;
            case 9:
                SkinInstaller.getInstance().installSkinAddon(filePath, false, new InstallFinishCallback(service, info));
                result = -2;
                break;
            case 13:
                InstallManager.getInstance();
                // A failed unzip into the speech directory yields 255; the downloaded archive is
                // deleted either way.
                if (!ZipUtils.unZip(filePath, AitalkResourceManager.speechDir)) {
                    result = 255;
                }
                new File(filePath).delete();
                break;
            case 14: {
                String pluginPath = info.getFilePath();
                if (service.pluginService != null) {
                    PluginInstaller installer = service.pluginService.getPluginInstaller();
                    if (installer != null) {
                        installer.install(pluginPath, new PluginDownloadListener(service, info), false);
                        pluginResult = -2;
                    }
                }
                result = pluginResult;
                break;
            }
            case 15: {
                InstallManager manager = InstallManager.getInstance();
                info.getUrl();
                result = manager.installDictionary(filePath);
                break;
            }
            default:
                break;
        }
        return result;
    }

    static void finishInstall(DownloadHandlerService service, DownloadInfo info, int result) {
        // A hidden task or a negative result, including -2, removes the install notification
        // instead of posting to the handler.
        if (info.isVisibility() && result >= 0) {
            service.handler.sendMessage(service.handler.obtainMessage(2, info.getType(), result, info));
        } else {
            service.installNotifier.cancelNotification(info.getId());
            service.installNotifier.removeItem(info.getId());
        }
        Intent intent = new Intent();
        intent.setAction("com.iflytek.inputmethod.action.install_complete");
        intent.putExtra("install_result", result);
        intent.putExtra("install_type", info.getType());
        intent.putExtra("id", info.getId());
        intent.putExtra("file_path", info.getFilePath());
        intent.putExtra("url", info.getUrl());
        service.sendBroadcast(intent);
    }

    public final void broadcastInstallStart(DownloadInfo info) {
        Intent intent = new Intent();
        intent.setAction("com.iflytek.inputmethod.action.install_start");
        intent.putExtra("id", info.getId());
        intent.putExtra("type", info.getType());
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client receives the binder created in onCreate.
        return notifier;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notifier = new DownloadHandlerBinder(this);

        installNotifier = new DownloadNotificationManager(this);
        // Binds only once, reusing an existing connection object.
        if(!pluginBound) {
            if(pluginConnection == null) {
                pluginConnection = new DownloadServiceConnection(this);
            }
            pluginBound = bindService(new Intent(this, PluginService.class),
                    pluginConnection, BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unbinding when bindService failed, since unbinding an unregistered connection
        // throws.
        if(pluginBound) {
            unbindService(pluginConnection);
            pluginBound = false;
        }
    }
}
