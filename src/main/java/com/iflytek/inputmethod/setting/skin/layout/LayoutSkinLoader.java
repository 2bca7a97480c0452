/*
 * Builds the list of keyboard layouts for the layout settings screen and reports each one through
 * the listener's onSkinAdded(1, ...). doLoad starts a LayoutLoadTask, which calls the load methods
 * in a fixed order on a worker thread. Each candidate, from the app files directory, packaged
 * assets or the skin directory on storage, ends in loadLayoutEntry, or in loadDefaultLayout for
 * the built-in default. The loader shares the inherited cancelled, loading, themeData and listener
 * fields with the task. cancelled stops scans early, and loading turns true once the saved layout
 * id has been met, which suppresses the default layout.
 */
package com.iflytek.inputmethod.setting.skin.layout;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;
import com.iflytek.inputmethod.newui.entity.util.SkinPaths;
import com.iflytek.inputmethod.newui.view.skin.IniSkin;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.skin.ThemeDataLoader;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.manager.callback.SkinDataCallback;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingLayoutData;
import com.iflytek.thread.WorkThreadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class LayoutSkinLoader extends ThemeDataLoader {

    public LayoutSkinLoader(Context context, SkinDataCallback listener) {
        super(context, listener);
    }

    /**
     * Clears cancelled and starts a new task only when none exists or the previous one is done. A
     * call while a scan is running starts nothing, but by clearing cancelled it lets the running
     * scan carry on.
     */
    @Override
    protected final void doLoad() {
        cancelled = false;
        if (task == null || task.isDone()) {
            task = new LayoutLoadTask(this);
            WorkThreadManager.executeTaskInPool(task);
        }
    }

    protected final void loadAssetLayouts() {
        String path = SkinManager.getInstance().getInnerLayoutPath();
        path.substring(path.lastIndexOf(File.separator) + 1);
        // The built-in layout is reported first; the loop below skips the asset whose path equals
        // it, so it is not reported twice.
        loadLayoutFile(path);

        String packageFolder = "skin" + File.separator + "layout" + File.separator + "package";
        try {
            // If listing the packaged folder throws IOException, the rest of the assets are
            // skipped and nothing more is reported.
            String[] layoutFiles = context.getAssets().list(packageFolder);
            for (String layoutFileName : layoutFiles) {
                if (cancelled) {
                    return;
                }
                String layoutPath = packageFolder + File.separator + layoutFileName;
                if (!layoutPath.equals(path)) {
                    loadLayoutFile(layoutPath);
                }
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Scans the layout folder under the skin directory for .il files; a missing folder gives a
     * null listing and nothing is loaded. Entries go in as type 4, disabled, with the updated
     * flag, so loadLayoutEntry skips the theme lookup for them.
     */
    protected final void loadStoredLayouts() {
        String folder = SkinPaths.skinDirectoryWithSeparator + "layout";
        String[] files = new File(folder).list();
        if (files != null) {
            for (String fileName : files) {
                if (cancelled) {
                    return;
                }
                if (fileName.endsWith(".il")) {
                    String path = folder + File.separator + fileName;
                    ThemeInfoData data = (ThemeInfoData) SkinUtils.loadFileSkin(context, path, true);
                    loadLayoutEntry(data, path, 4, false, SkinFlags.getUpdatedFlag());
                }
            }
        }
    }

    protected final void loadDefaultLayout() {
        // Reports the built-in default only while no earlier step or run has set loading.
        if (!loading) {
            String path;
            String entry;
            // A theme that allows no layout replacement carries its layout in theme.ini; otherwise
            // the shared layout_info.ini is read. Both paths are relative, e.g.
            // skin/theme/theme.ini, and are resolved against the files directory.
            if (themeData.getLayoutSupport() == ThemeInfo.LayoutSupport.NO_REPLACE) {
                entry = "skin" + File.separator + "theme";
                path = entry + File.separator + "theme.ini";
            } else {
                entry = "skin" + File.separator + "layout";
                path = entry + File.separator + "layout_info.ini";
            }

            String filesPath = context.getFilesDir().getAbsolutePath();
            String iniPath = filesPath + File.separator + path;

            ThemeInfoData data = ThemeInfoData.parseThemeInfo(new IniSkin(null, iniPath, false));
            if (data != null && data.getCompatLevel() == 0) {
                data.setPath(entry);
                // Type 0 with the download flag sets this entry apart from asset entries (type 1)
                // and stored entries (type 4).
                SettingLayoutData info = new SettingLayoutData(data, path, 0, SkinFlags.getDownloadFlag());
                // Under UNIVERSAL_REPALCE the default stays disabled; under any other support
                // level it is enabled.
                if (this.themeData.getLayoutSupport() != ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE) {
                    info.setEnabled(true);
                }

                // Unlike loadLayoutEntry, this resource folder starts with the files directory:
                // <files>/<dirPath>/<defaultResDir>/res/.
                StringBuffer buffer = new StringBuffer().append(filesPath).append(File.separator)
                        .append(data.getDirPath()).append(File.separator)
                        .append(data.getDefaultResDir()).append(File.separator)
                        .append("res").append(File.separator);
                info.setExtra(buffer.toString());

                String savedLayout = Settings2.getLayoutId();
                String layout = info.getResId();
                //未保存布局或保存的就是该布局时，以内置布局作为当前布局
                boolean flag = (savedLayout == null || savedLayout.equalsIgnoreCase(layout));
                // Matching ignores case, so a saved id abc selects resId ABC. When another layout
                // is saved, the default is neither reported nor marks loading, which leaves later
                // steps to find the saved one.
                if (flag) {
                    this.loading = true;
                    SkinDataCallback listener = this.listener;
                    if (listener != null && !this.cancelled) {
                        listener.onSkinAdded(1, info);
                    }
                }
            }
        }
    }

    private void loadLayoutFile(String path) {
        ThemeInfoData data = null;
        // Asset layouts are either one .il file or a folder holding layout_info.ini. A missing ini
        // leaves data null, which loadLayoutEntry ignores. Each goes in as type 1, disabled, with
        // the installed flag.
        if (path.endsWith(".il")) {
            data = (ThemeInfoData) SkinUtils.loadAssetSkin(context, path);
        } else {
            try {
                String configPath = path + File.separator + "layout_info.ini";
                InputStream configStream = context.getAssets().open(configPath);
                IniSkin configIni = new IniSkin(configStream);
                data = ThemeInfoData.parseThemeInfo(configIni);
            } catch (IOException ignored) {

            }
        }
        loadLayoutEntry(data, path, 1, false, SkinFlags.getInstalledFlag());
    }

    /**
     * Opens the packaged theme archives in assets until one's theme equals layout, ignoring case,
     * then loads its layout list filtered by theme and stops. It also stops silently on
     * IOException or cancel.
     */
    private void loadLayoutByPackage(String layout, String theme) {
        String folder = "skin" + File.separator + "theme";
        String zipFolder = folder + File.separator + "package";
        try {

            String[] files = context.getAssets().list(zipFolder);
            if (files != null) {
                for (String fileName : files) {
                    if (cancelled) {
                        return;
                    }
                    String path = zipFolder + File.separator + fileName;
                    ThemeData data = SkinUtils.loadAssetSkin(context, path);
                    if (data != null && data.getTheme() != null && data.getTheme().equalsIgnoreCase(layout)) {
                        loadLayoutFromList(path, theme, true);
                        return;
                    }
                }
            }
        } catch (IOException ignored) {
        }
    }

    private void loadLayoutByType(String path, String layout, int type) {
        // Picks the search place from the flags in type: installed layouts are searched in
        // packaged assets. Others are searched on storage, in the skinConvert/it folder when the
        // large flag is set, else in the theme folder.
        boolean installed = SkinFlags.hasInstalledFlag(type);
        if (installed) {
            loadLayoutByPackage(path, layout);
        } else {
            boolean itFlag = SkinFlags.hasLargeFlag(type);
            String folder = itFlag ? SkinPaths.skinDirectoryWithSeparator + "/skinConvert/it/"
                    : SkinPaths.skinDirectoryWithSeparator + "theme";
            loadSkinByName(folder, path, layout);
        }
    }

    private void loadSkinByName(String folder, String path, String theme) {
        // Tries folder/path.it first. Otherwise each file in folder is opened until one's theme
        // equals path, ignoring case. With no match, the packaged assets are searched next, but a
        // cancel during the scan returns without that fallback.
        String itPath = folder + File.separator + path + ".it";
        File itFile = new File(itPath);
        if (itFile.exists()) {
            loadLayoutFromList(itPath, theme, false);
        } else {
            boolean found = false;
            String[] fileNames = (new File(folder)).list();
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    if (cancelled) {
                        return;
                    }
                    String filePath = folder + File.separator + fileName;
                    ThemeData data = SkinUtils.loadFileSkin(context, filePath, false);
                    if (data != null && data.getTheme() != null && data.getTheme().equalsIgnoreCase(path)) {
                        loadLayoutFromList(filePath, theme, false);
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                loadLayoutByPackage(path, theme);
            }
        }
    }

    /**
     * Finds the first .is file in the skin directory whose name equals path, ignoring case, and
     * reports it enabled as type 4 with the updated flag. A null path matches nothing, since
     * equalsIgnoreCase(null) is false.
     */
    final void loadStoredLayout(String path) {
        String folder = SkinPaths.skinDirectoryWithSeparator;
        String[] files = new File(folder).list();
        if (files != null) {
            for (String fileName : files) {
                if (cancelled) {
                    return;
                }
                String filePath = folder + File.separator + fileName;
                if (filePath.endsWith(".is")) {
                    ThemeInfoData data = (ThemeInfoData) SkinUtils.loadStoredSkin(context, filePath);
                    if (data != null && data.getName().equalsIgnoreCase(path)) {
                        loadLayoutEntry(data, filePath, 4, true, SkinFlags.getUpdatedFlag());
                        break;
                    }
                }
            }
        }
    }

    private void loadLayoutFromList(String path, String theme, boolean isZip) {
        // Loads every layout config in the file or zip. With a null theme all of them are
        // reported; otherwise only the first whose theme matches, ignoring case. Zip sources get
        // type 1 with the installed flag, files get type 4 with the updated flag, and all are
        // enabled.
        List<ThemeInfoData> configList = SkinUtils.loadLayoutList(context, path, isZip);

        int type = isZip ? 1 : 4;
        int flags = isZip ? SkinFlags.getInstalledFlag() : SkinFlags.getUpdatedFlag();
        for (ThemeInfoData configIni : configList) {
            if (theme == null) {
                loadLayoutEntry(configIni, path, type, true, flags);
            } else if (theme.equalsIgnoreCase(configIni.getTheme())) {
                loadLayoutEntry(configIni, path, type, true, flags);
                break;
            }
        }
    }

    /**
     * Only configs with compat level 0 are reported. The path becomes the entry's directory path
     * and is later reused to build the resource folder.
     */
    private void loadLayoutEntry(ThemeInfoData configIni, String path, int type, boolean loading, int flags) {
        if (configIni != null && configIni.getCompatLevel() == 0) {
            configIni.setPath(path);
            // The name keeps the leading separator: skin/theme/package/a.it gives /a.it.
            SettingLayoutData info = new SettingLayoutData(configIni,
                    path.substring(path.lastIndexOf(File.separator)), type, flags);

            // Only enabled entries load their theme data, to take the layout name (theme, else
            // name) and source. Installed ones load from assets, others from storage.
            info.setEnabled(loading);
            if (info.isEnabled()) {
                String layoutPath = info.getDirPath();
                ThemeData themeData;
                if (SkinFlags.hasInstalledFlag(info.getFlags())) {
                    themeData = SkinUtils.loadAssetSkin(context, layoutPath);
                } else {
                    themeData = SkinUtils.loadFileSkin(context, layoutPath, false);
                }

                if (themeData != null) {
                    String layoutName = themeData.getTheme();
                    if (layoutName == null) {
                        layoutName = themeData.getName();
                    }

                    info.setLayoutName(layoutName);
                    info.setSource(themeData.getSource());
                }
            }

            String layoutId = Settings2.getLayoutId();
            String layoutResId = info.getResId();
            // Sticky: once any entry's resId equals the saved id (case-sensitive here), loading
            // stays true; nothing in this class sets it back to false.
            this.loading = this.loading || ((layoutId != null) && (layoutId.equals(layoutResId)));

            String extraPath;
            // Single-file layouts keep the file itself as extra. Folder layouts get their res
            // folder, e.g. dir/layout/<resourceName>/<defaultResDir>/res/.
            if (path.endsWith(".it") ||
                    path.endsWith(".il") ||
                    path.endsWith(".is")) {
                extraPath = path;
            } else {
                StringBuffer buffer = new StringBuffer().append(configIni.getDirPath())
                        .append(File.separator).append("layout").append(File.separator)
                        .append(configIni.getResourceName()).append(File.separator)
                        .append(configIni.getDefaultResDir()).append(File.separator)
                        .append("res").append(File.separator);
                extraPath = buffer.toString();
            }
            info.setExtra(extraPath);

            SkinDataCallback listener = this.listener;
            if (listener != null && !cancelled) {
                listener.onSkinAdded(1, info);
            }
        }
    }

    /**
     * Adds the layout tied to the current theme. Under INTERNAL_REPLACE it adds every config from
     * the theme's own resource, found through its flags. Under NO_REPLACE it adds the saved layout
     * from the stored .is files. Other support levels add nothing.
     */
    static void loadThemeLayout(LayoutSkinLoader loader) {
        ThemeInfo.LayoutSupport support = loader.themeData.getLayoutSupport();
        if (support == ThemeInfo.LayoutSupport.INTERNAL_REPLACE) {
            int type = loader.themeData.getFlags();
            loader.loadLayoutByType(loader.themeData.getResId(), null, type);
        } else if (support == ThemeInfo.LayoutSupport.NO_REPLACE) {
            String layout = Settings2.getLayoutId();
            loader.loadStoredLayout(layout);
        }
    }

    /**
     * Under UNIVERSAL_REPALCE, reloads the layout recorded with the last used inner theme, stored
     * as "layout,theme,type". For example "abc,blue,2" searches for layout abc filtered to theme
     * blue with the network flag, while "abc" alone loads the stored layout abc.
     */
    static void loadUsedThemeLayout(LayoutSkinLoader loader) {
        if (loader.themeData.getLayoutSupport() == ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE) {
            String layout = Settings2.getUsedInnerThemeInfo();
            if (layout != null) {
                String theme = null;
                int type = SkinFlags.getUpdatedFlag();
                //格式: 布局,主题,类型
                String[] attrs = SkinUtils.split(layout, ',');
                if (attrs != null) {
                    layout = attrs[0];
                    if (attrs.length > 1) {
                        theme = attrs[1];
                    }
                    if (attrs.length > 2) {
                        // Only type 2 changes the flag; any other number keeps the updated flag. A
                        // non-numeric third field makes Integer.valueOf throw
                        // NumberFormatException.
                        switch (Integer.valueOf(attrs[2])) {
                            case 2: {
                                type = SkinFlags.getNetworkFlag();
                            }
                            break;
                            default:
                                break;
                        }
                    }

                    if (theme == null) {
                        loader.loadStoredLayout(layout);
                    } else {
                        loader.loadLayoutByType(layout, theme, type);
                    }
                }
            }
        }
    }

    static void notifyLoaded(LayoutSkinLoader loader) {
        // Signals the end of the scan through the base class with the value 1.
        loader.notifyProgress(1);
    }
}
