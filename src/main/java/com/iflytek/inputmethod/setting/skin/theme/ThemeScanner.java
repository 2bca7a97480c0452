/*
 * Scans the built-in assets and the skin folders for listable themes, builds a SettingThemeData
 * for each, and reports it through the inherited listener's onSkinAdded. doLoad resets the
 * inherited state and, unless a scan is still running, queues a ThemeScanTask that calls the scan
 * methods in order. The scans share the inherited cancelled flag, which is checked between and
 * within them. They also share the loading flag, which several scans set when they find the theme
 * in use and which makes scanLocalThemes skip its work. Asset themes go into items and folder
 * themes into extraItems.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.content.Context;
import android.content.res.AssetManager;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo.LayoutSupport;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;
import com.iflytek.inputmethod.newui.entity.util.SkinPaths;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.plugin.type.skinconvert.SkinConvertPath;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.skin.ThemeDataLoader;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.manager.callback.SkinDataCallback;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingThemeData;
import com.iflytek.thread.WorkThreadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ThemeScanner extends ThemeDataLoader {
    /**
     * The asset theme loaded as the current skin; when there is no official theme and no theme id,
     * scanLocalThemes uses it to set loading.
     */
    private SettingThemeData selectedTheme;

    public ThemeScanner(Context context, SkinDataCallback callback) {
        super(context, callback);
    }

    /**
     * Loads one theme from the app's assets. A path ending in .it is read as a package, anything
     * else as a folder holding theme_info.ini. A read error leaves the theme out.
     */
    private void loadThemeFromPath(String skinPath, String skinName, boolean isSelected) {
        int dataFlags = SkinFlags.BASE_FLAGS | 0x20;
        ThemeInfo data = null;
        String previewPath = skinPath;

        if (skinPath.endsWith(".it")) {
            data = (ThemeInfo) SkinUtils.readAssetPackageInfo(context, skinPath);
        } else {
            AssetManager assetManager = context.getAssets();
            try {
                InputStream is = assetManager.open(skinPath + File.separator
                        + "theme_info.ini");
                data = ThemeInfo.fromStream(is);
            } catch (IOException e) {
                /* NOP */
            }

            if (data != null) {
                data.setName(skinName);
                data.setSkinPath(skinPath);

                StringBuffer buffer = new StringBuffer();
                // Folder themes take their preview from <path>/<subDir>/res/; for example,
                // skin/theme/package/blue with sub-dir s gives skin/theme/package/blue/s/res/.
                // Packages keep their own path as extra.
                buffer.append(skinPath).append(File.separator).append(data.getSubDirName());
                buffer.append(File.separator).append("res")
                        .append(File.separator);
                previewPath = buffer.toString();
            }
        }

        if (data != null) {
            // read from the app's assets: a built-in theme (its entry gets the internal flag)
            data.setFromAssets(true);
        }
        // Themes whose channel isn't 0, or whose id carries the delete flag in Settings2, are
        // dropped.
        if (data != null && data.getChannel() == 0
                && !Settings2.isDeleteFlagSet(data.getSkinId())) {
            SettingThemeData theme = new SettingThemeData(data, skinName, 1,
                    dataFlags);
            theme.setDirPath(skinPath);
            theme.setExtra(previewPath);

            loadPreviewImage(theme);

            // The current skin becomes selectedTheme, and its flags are replaced by BASE_FLAGS |
            // 0xa0, which is 0x20 with 0x80 added.
            if (isSelected) {
                selectedTheme = theme;
                theme.setFlags(SkinFlags.BASE_FLAGS | 0xa0);
            }

            String themeId = Settings2.getThemeId();
            // Finding the stored theme id (case ignored) sets loading, which later makes
            // scanLocalThemes do nothing.
            if (themeId != null && themeId.equalsIgnoreCase(theme.getResId())) {
                loading = true;
            }
            // Without a listener, or once cancelled, the theme is neither added to items nor
            // reported, though selectedTheme and loading may already be set.
            if (listener == null || cancelled) {
                return;
            }
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(theme);
            listener.onSkinAdded(0, theme);
        }
    }

    /**
     * Loads each named file under dirPath and reports the ones that pass the filters, adding them
     * to extraItems with the given source and dataFlags. The loop stops as soon as cancelled is
     * set.
     */
    final void loadThemeList(String[] themeList, String dirPath, int source, int dataFlags) {
        int skinType;
        String previewPath = null;

        for (String name : themeList) {
            if (cancelled) {
                break;
            }

            previewPath = dirPath + File.separator + name;
            ThemeData data = SkinUtils.loadThemeData(context, previewPath, false);
            if (data != null && data.getChannel() == 0) {
                // For source 32 (the user_define folder), only the theme whose id equals
                // Settings2's user-defined real id is kept; other user-defined files are skipped.
                String resId = data.getSkinId();

                // A theme marked deleted in Settings2 has its file removed through SkinManager and
                // is skipped.
                if (Settings2.isDeleteFlagSet(resId)) {
                    SkinManager.getInstance().removeSkin(previewPath, null);
                    continue;
                } else if (source == 32
                        && !resId.equals(Settings2.getUserDefinedThemeRealId())) {
                    continue; // 过滤个人设计主题
                }

                skinType = data.getSkinType();
                // Type 2 themes are kept only when scanned from the skin-convert folder, and type
                // 0 only from the theme or skin folder; other types pass from any folder. Folders
                // are compared ignoring case.
                if (skinType == 2
                        && !SkinConvertPath.skinConvertPath.equalsIgnoreCase(dirPath)) {
                    continue; // 过滤主题转换的皮肤
                }

                if (skinType == 0
                        && !SkinPaths.themeDirectory.equalsIgnoreCase(dirPath)
                        && !SkinPaths.skinDirectory.equalsIgnoreCase(dirPath)) {
                    continue; // 过滤不在主题目录下的主题
                }

                data.setSkinPath(previewPath);
                SettingThemeData skin = new SettingThemeData(data, name, source, dataFlags);
                loadPreviewImage(skin);
                skin.setExtra(previewPath);

                String themeId = Settings2.getThemeId();
                if (themeId != null && themeId.equalsIgnoreCase(skin.getResId())) {
                    loading = true;
                }

                // Unlike in loadThemeFromPath, the entry is kept in extraItems even with no
                // listener or after cancellation; only the report is skipped.
                if (extraItems == null) {
                    extraItems = new ArrayList<>();
                }
                extraItems.add(skin);

                if (listener != null && !cancelled) {
                    listener.onSkinAdded(0, skin);
                }
            }
        }
    }

    /**
     * 加载主题的预览图片
     */
    private void loadPreviewImage(SettingThemeData data) {
        if (data == null) {
            return;
        }

        ThemeInfoData thumb = null;

        // A preview path is filled in only for INTERNAL_REPLACE themes that lack one. It comes
        // from the first layer's preview when layers exist, otherwise from the first entry of the
        // preview list. In both cases the boolean passed on is whether the entry has the installed
        // flag.
        if (data.getLayoutSupport() == LayoutSupport.INTERNAL_REPLACE
                && data.getPreviewPath() == null) {
            String dirPath = data.getDirPath();
            String[] layers = data.getLayers();

            if (layers != null && layers.length > 0) {
                if (SkinFlags.hasInstalledFlag(data.getFlags())) {
                    thumb = SkinUtils.getLayerPreview(context, dirPath, layers[0], true);
                } else {
                    thumb = SkinUtils.getLayerPreview(context, dirPath, layers[0], false);
                }
                if (thumb != null) {
                    data.setPreviewPath(thumb.getImagePath());
                }
            } else {
                List<ThemeInfoData> thumbData = null;

                if (SkinFlags.hasInstalledFlag(data.getFlags())) {
                    thumbData = SkinUtils.getPreviewList(context, dirPath, true);
                } else {
                    thumbData = SkinUtils.getPreviewList(context, dirPath, false);
                }

                if (thumbData != null && !thumbData.isEmpty()) {
                    data.setPreviewPath(thumbData.get(0).getImagePath());
                }
            }
        }
    }

    /**
     * Reports the default theme if it carries the large flag, which also sets loading. It then
     * loads the .it files in the skin-convert folder as source 4 with BASE_FLAGS | 0x10 | 0x400.
     */
    final void scanConvertedThemes() {
        int dataFlags = SkinFlags.BASE_FLAGS | 0x10 | 0x400;

        // Scan skin directory for the converted theme.
        String dirPath = SkinPaths.skinDirectoryWithSeparator + "/skinConvert/it/";
        String[] fileList = SkinUtils.listSkinFiles(context, "skin" + File.separator
                + "/skinConvert/it/", ".it", 4);

        SettingThemeData defaultTheme = findDefaultTheme();
        if (defaultTheme != null && SkinFlags.hasLargeFlag(defaultTheme.getFlags())) {
            loading = true;
            if (listener != null && !cancelled) {
                listener.onSkinAdded(0, defaultTheme);
            }
        }

        if (fileList != null) {
            loadThemeList(fileList, dirPath, 4, dataFlags);
        }
    }

    @Override
    protected final void doLoad() {
        reset();
        // reset() runs on every call, but a new task starts only when none exists or the last one
        // is done, so repeated calls don't stack scans.
        if (task == null || task.isDone()) {
            task = new ThemeScanTask(this);
            WorkThreadManager.executeTaskInPool(task);
        }
    }

    protected final void scanAssetThemes() {
        // 当前主题皮肤的路径
        String selectPath = SkinManager.getInstance().getCurrentSkinPath();
        // The name is the part after the last separator; for example, skin/theme/package/blue
        // gives blue, and a path without a separator is used whole.
        String selectName = selectPath.substring(selectPath.lastIndexOf(File.separator) + 1);

        loadThemeFromPath(selectPath, selectName, true);

        // 皮肤列表
        StringBuffer assetsPath = new StringBuffer();
        assetsPath.append("skin").append(File.separator);
        assetsPath.append("theme").append(File.separator);
        assetsPath.append("package");

        String skinDir = assetsPath.toString();
        AssetManager assetManager = context.getAssets();

        try {
            String[] assetsSkinDirs = assetManager.list(skinDir);
            for (String name : assetsSkinDirs) {
                if (cancelled) {
                    break;
                }

                assetsPath.setLength(0);
                assetsPath.append(skinDir).append(File.separator).append(name);

                // The current skin was already loaded above, so its folder is skipped here to
                // avoid a duplicate.
                if (!assetsPath.toString().equals(selectPath)) {
                    loadThemeFromPath(assetsPath.toString(), name, false);
                }
            }
        } catch (IOException e) {
            /* NOP */
        }
    }

    protected final void scanLocalThemes() {
        // Does nothing once an earlier scan has set loading; otherwise it looks for an official
        // theme under skin/theme in the app's files folder.
        if (!loading) {
            int dataFlags = SkinFlags.BASE_FLAGS | 0x40;
            StringBuffer buffer = new StringBuffer();

            buffer.append(context.getFilesDir().getAbsolutePath());
            buffer.append(File.separator).append("skin");
            buffer.append(File.separator).append("theme");

            String dirPath = buffer.toString();

            // 先读取theme_info.ini,不存在时读取theme.ini
            ThemeData officialTheme = null;
            // buffer is extended in place here, so dirPath was taken from it beforehand, and the
            // fallback path is rebuilt from dirPath.
            officialTheme = ThemeInfo.fromName(buffer.append(File.separator)
                    .append("theme_info.ini").toString());

            if (officialTheme == null) {
                officialTheme = ThemeInfo.fromName(dirPath + File.separator
                        + "theme.ini");
            }

            String themeId = Settings2.getThemeId();

            if (officialTheme != null && officialTheme.getChannel() == 0) {
                officialTheme.setSkinPath(dirPath);
                SettingThemeData theme = new SettingThemeData(officialTheme, "theme",
                        0, dataFlags);
                buffer.setLength(0);
                buffer.append(dirPath).append(File.separator).append(officialTheme.getSubDirName());
                buffer.append(File.separator).append("res")
                        .append(File.separator);
                theme.setExtra(buffer.toString());

                // The theme is reported only when no theme id is stored or the id matches this
                // theme; it is not added to items.
                if (themeId == null || themeId.equalsIgnoreCase(theme.getResId())) {
                    loading = true;
                    if (listener != null && !cancelled) {
                        listener.onSkinAdded(0, theme);
                    }
                }
            } else if (themeId == null && selectedTheme != null) {
                // With no official theme and no stored id, an asset theme loaded as the current
                // skin still counts as loaded.
                loading = true;
            }
        }
    }

    /**
     * Scans two folders with the same source 4 and flags: .it files under the skin theme folder,
     * then .is files directly in the skin folder.
     */
    protected final void scanThemeFolders() {
        String dirPath = null;
        String[] fileList = null;
        int dataFlags = SkinFlags.BASE_FLAGS | 0x10;

        // Scan the theme directory.
        StringBuffer buffer = new StringBuffer();
        buffer.append(SkinPaths.skinDirectoryWithSeparator).append("theme");
        dirPath = buffer.toString();
        fileList = SkinUtils.listSkinFiles(context, "skin" + File.separator
                + "theme", ".it", 4);
        if (fileList != null) {
            loadThemeList(fileList, dirPath, 4, dataFlags);
        }

        // Scan skin directory for the .is skins.
        dirPath = SkinPaths.skinDirectory;
        fileList = SkinUtils.listSkinFiles(context, "skin", ".is", 4);
        if (fileList != null) {
            loadThemeList(fileList, dirPath, 4, dataFlags);
        }
    }

    /**
     * Always reports the user-define entry first, then lists the .it files under user_define. If
     * there are none, it falls back to the default theme when that theme's source is 1.
     */
    protected final void scanUserDefinedThemes() {
        String dirPath = SkinPaths.skinDirectoryWithSeparator
                + "user_define";
        int dataFlags = SkinFlags.BASE_FLAGS | 0x800 | 0x10;
        String[] fileList = SkinUtils.listSkinFiles(context, "skin"
                + File.separator + "user_define",
                ".it", 32);

        // the entry that makes a new photo skin: ThemeSkinController takes flags MASK_LARGE with
        // state 16 for it
        SettingThemeData custom = new SettingThemeData();
        custom.setSkinName(context.getString(R.string.local_skin_user_define));
        custom.setState(16);
        custom.setFlags(SkinFlags.MASK_LARGE);
        custom.setInstalled(true);
        if (listener != null && !cancelled) {
            listener.onSkinAdded(0, custom);
        }

        if (fileList == null || fileList.length == 0) {
            SettingThemeData defTheme = findDefaultTheme();
            if (defTheme != null && defTheme.getSource() == 1) {
                loading = true;
                if (listener != null && !cancelled) {
                    listener.onSkinAdded(0, defTheme);
                }
            }
            return;
        }

        // Source 32 makes loadThemeList keep only the theme matching the stored user-defined id.
        loadThemeList(fileList, dirPath, 32, dataFlags);
    }

    /**
     * Reads the official theme from the skin/theme folder in the data dir and builds an entry with
     * source 0. It returns null if no theme exists there or its channel isn't 0; the callers
     * decide whether to report it.
     */
    final SettingThemeData findDefaultTheme() {
        int dataFlags = SkinFlags.BASE_FLAGS | 0x40;
        SettingThemeData defaultTheme = null;

        StringBuffer buffer = new StringBuffer();
        buffer.append(SkinUtils.getDataDir(context).getAbsolutePath());
        buffer.append(File.separator).append("skin");
        buffer.append(File.separator).append("theme");

        String dirPath = buffer.toString();

        // 先读取theme_info.ini,不存在时读取theme.ini
        ThemeData officialTheme = null;
        officialTheme = ThemeInfo.fromName(buffer.append(File.separator)
                .append("theme_info.ini").toString());

        if (officialTheme == null) {
            officialTheme = ThemeInfo.fromName(dirPath + File.separator
                    + "theme.ini");
        }

        if (officialTheme != null && officialTheme.getChannel() == 0) {
            int type = officialTheme.getSkinType();
            // The skin type adds a flag: type 2 gets 0x400 like converted themes, type 1 gets
            // 0x800 like user-defined ones, and other types add nothing.
            if (type == 2) {
                dataFlags |= 0x400;
            } else if (type == 1) {
                dataFlags |= 0x800;
            }
            officialTheme.setSkinPath(dirPath);
            defaultTheme = new SettingThemeData(officialTheme, "theme",
                    0, dataFlags);
            buffer.setLength(0);
            buffer.append(dirPath).append(File.separator).append(officialTheme.getSubDirName());
            buffer.append(File.separator).append("res")
                    .append(File.separator);
            defaultTheme.setExtra(buffer.toString());
            if (defaultTheme.getSource() == 1) {
                loading = true;
            }
        }
        return defaultTheme;
    }
}
