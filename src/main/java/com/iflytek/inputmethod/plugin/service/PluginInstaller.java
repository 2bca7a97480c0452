/*
 * Installs a plugin package file into the plugin install directory and removes installed files.
 * install reads the package's PluginInfo through the PluginDataStore. It rejects packages without
 * an id or that need a newer SDK or app, and compares the package with any stored record. It then
 * copies the file, renames it to the plugin id plus extension, and sets the path, install flag and
 * enabled state. The outcome is an InstallResult whose payload is null for rejections and
 * otherwise the PluginInfo. uninstall and deleteFiles remove the package, extracted files, dex
 * file and, for non-apk packages, the resource directory.
 */
package com.iflytek.inputmethod.plugin.service;

import android.content.Context;

import com.iflytek.cache.entity.PluginData;
import com.iflytek.inputmethod.install.InstallResult;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.interfaces.PluginDataStore;
import com.iflytek.inputmethod.plugin.util.PluginUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.util.FileUtils;
import com.iflytek.util.TelephoneMessageUtils;

import java.io.File;

final class PluginInstaller {
    private PluginDataStore pluginDataStore;
    private Context context;

    public PluginInstaller(PluginDataStore store, Context context) {
        this.pluginDataStore = store;
        this.context = context;
    }

    public final InstallResult install(String filePath, boolean uiComponent) {
        // Result codes: 1 for an unreadable or id-less package, 21 when the SDK is too old, 4 or 7
        // for a version conflict, 254 when the copy fails, 0 or -2 when installed, and 0 also when
        // the same version is already stored.
        int resultCode;
        PluginInfo pluginInfo = pluginDataStore.getPluginInfo(filePath);
        InstallResult result = new InstallResult();

        if (pluginInfo == null) {
            resultCode = 1;
            pluginInfo = null;
        } else {
            PluginSummary pluginSummary = pluginInfo.getPluginSummary();
            if (pluginSummary == null || pluginSummary.getId() == null) {
                resultCode = 1;
                pluginInfo = null;
            } else {
                pluginSummary.setPath(filePath);

                // The package's required SDK level is above the device's.
                if (pluginSummary.getSupportSdkLevel() > TelephoneMessageUtils.getTelephoneSDKVersionInt()) {
                    resultCode = 21;
                    pluginInfo = null;
                } else {
                    PluginData currentData = pluginDataStore.getPluginData(pluginSummary.getId());
                    // A stored record in state 0 whose file no longer exists is treated as absent.
                    // The store is updated and currentData is cleared, so the version check below
                    // sees a fresh install.
                    if (currentData != null && currentData.getEnableState() == 0
                            && !SkinUtils.fileExists(currentData.getPath())) {
                        pluginDataStore.isPluginInstalled(currentData.getPluginId());
                        pluginDataStore.setPluginState(currentData.getPluginId(), currentData.getPluginType());
                        currentData = null;
                    }

                    // A stored version that differs, higher or lower, goes through installation;
                    // an equal version skips copying entirely.
                    if (currentData == null || currentData.getVersion() != pluginSummary.getVersion()) {
                        int appVersion = ImeEnvironment.getInstance().getVersionCode();
                        int versionError = 0;

                        if (pluginSummary.getMinAppVersion() > appVersion) {
                            versionError = 4;
                        } else if (currentData != null && currentData.getMinAppVersion() > appVersion
                                && currentData.getVersion() > pluginSummary.getVersion()) {
                            versionError = 7;
                        }

                        if (versionError != 0) {
                            resultCode = versionError;
                            pluginInfo = null;
                        } else {
                            // Copy file
                            String sourceFile = filePath;
                            // Keeps only the file name: "/sdcard/dl/a.zip" becomes "a.zip", which
                            // is first copied into the install dir under that name.
                            if (filePath.contains(File.separator)) {
                                filePath = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
                            }

                            String tempFilePath = PluginUtils.getPluginInstallDir() + filePath;
                            boolean copied = FileUtils.copyFile(sourceFile, tempFilePath, true);
                            if (!copied) {
                                resultCode = 254;
                                // Keep pluginInfo
                            } else {
                                // Rename file to official name
                                String ext = FileUtils.getExtendName(filePath);
                                // If getExtendName gives "zip", id "p1" yields installDir +
                                // "p1.zip", the same name deleteFiles later removes.
                                String targetFileName = PluginUtils.getPluginInstallDir() + pluginSummary.getId() + '.' + ext;
                                File targetFile = new File(targetFileName);
                                File f = new File(tempFilePath);
                                f.renameTo(targetFile);

                                // Update path & install type
                                pluginSummary.setPath(targetFileName);
                                // The uiComponent argument is stored as the summary's assert flag.
                                pluginSummary.setIsAssertPlugin(uiComponent);

                                // Update state
                                int pluginType = pluginSummary.getType();
                                // Type 2 compares with an installed copy: stored version 5 with
                                // package 5 gives state 2 (isEnabled), and stored 4 with package 5
                                // gives 0 (isNoFile). Other types get 0.
                                if (pluginType == 2) {
                                    PluginInfo oldPluginInfo = PluginUtils.getInstalledPluginInfo(context, pluginSummary.getId());
                                    if (oldPluginInfo != null && oldPluginInfo.getPluginSummary().getVersion()
                                            >= pluginSummary.getVersion()) {
                                        pluginSummary.setEnabledState(2);
                                    } else {
                                        pluginSummary.setEnabledState(0);
                                    }
                                } else {
                                    pluginSummary.setEnabledState(0);
                                }

                                // Only type 1 plugins report success directly
                                if (pluginType == 1) {
                                    resultCode = 0;
                                } else {
                                    resultCode = -2;
                                }
                            }
                        }
                    } else {
                        // Same version, skip installation
                        resultCode = 0;
                    }
                }
            }
        }

        result.resultCode = resultCode;
        result.payload = pluginInfo;

        return result;
    }

    /**
     * The extension of the stored path picks which package file deleteFiles removes. A null
     * extension counts as non-apk, which also deletes the resource directory. Afterwards the store
     * is called with the id.
     */
    public final void uninstall(PluginSummary pluginSummary) {
        String ext = FileUtils.getExtendName(pluginSummary.getPath());
        boolean isApk = ext == null ? false : ext.equalsIgnoreCase("apk");
        deleteFiles(pluginSummary.getId(), isApk);
        if (pluginSummary != null) {
            pluginDataStore.isPluginInstalled(pluginSummary.getId());
        }
    }

    /**
     * For id "p1" this removes the p1 directory under the plugin files dir, p1.dex in the app's
     * "dex" directory, and installDir + "p1.apk" or "p1.zip". Non-apk packages also lose the
     * plugin's resource directory.
     */
    public final void deleteFiles(String pluginId, boolean isApk) {
        FileUtils.deleteFile(PluginUtils.getPluginFilesDir(context) + pluginId + File.separator);
        FileUtils.deleteFile(context.getDir("dex", 0).getAbsolutePath() + File.separator + pluginId + ".dex");
        FileUtils.deleteFile(isApk ? PluginUtils.getPluginInstallDir() + pluginId + ".apk"
                : PluginUtils.getPluginInstallDir() + pluginId + ".zip");

        if (!isApk) {
            PluginUtils.deleteDir(PluginUtils.getPluginResDir(pluginId));
        }
    }
}
