package com.iflytek.inputmethod.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.entity.parser.PluginInfoParser;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.plugin.support.PluginSupport;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import dalvik.system.DexClassLoader;

/**
 * Paths and helpers of the plugin platform.
 * <p>
 * Layout: plugin packages (.zip/.apk) lie in {@link #getPluginZipDir()} on the sd card, named
 * "&lt;id&gt;.zip" once installed; a package is unpacked into {@link #getUnzipDir(String)}
 * (IME_DIR/plugin/enable/&lt;id&gt;/, where the RES_SDCARD files stay), and its code and files are
 * moved into {@link #getPluginInstallDir(Context)}&lt;id&gt;/ in the app's private files. A package
 * holds plugin_info.ini at its top (an apk plugin: in its assets), its code as src/&lt;id&gt;.apk
 * and its images under res/&lt;resolution&gt;/.
 */
public final class PluginUtils {
    /** Name of the description file inside a plugin package. */
    public static final String PLUGIN_INFO_FILE = "plugin_info.ini";

    private PluginUtils() {
    }

    // ---- directories ----

    /** Folder of the plugin packages on the sd card, ending with a separator. */
    public static String getPluginZipDir() {
        return ImeEnvironment.IME_DIR + "plugin" + File.separator;
    }

    /** Where the installer copies a package: the package folder. */
    public static String getPluginInstallDir() {
        return getPluginZipDir();
    }

    /** Where downloaded packages are looked for: the package folder. */
    public static String getPluginDir() {
        return getPluginZipDir();
    }

    /** Folder of the installed plugins' code and files in the app's private storage. */
    public static String getPluginInstallDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "plugin" + File.separator;
    }

    /** The resolved RES_FILES paths point under this folder, as the installed files do. */
    public static String getPluginFilesDir(Context context) {
        return getPluginInstallDir(context);
    }

    /** Folder a package is unpacked into; its sd-card resources stay there. */
    public static String getUnzipDir(String pluginId) {
        return ImeEnvironment.IME_DIR + "plugin" + File.separator + "enable" + File.separator + pluginId
                + File.separator;
    }

    /** The unpacked resources of a zip plugin. */
    public static String getPluginResDir(String pluginId) {
        return getUnzipDir(pluginId);
    }

    /** The app's private files folder, handed to plugins in PluginResource. */
    public static String getImeFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /** The package folder, handed to plugins in PluginResource. */
    public static String getPluginInstallPath() {
        return getPluginZipDir();
    }

    // ---- files ----

    /** Creates the folder (and its parents) if missing. */
    public static boolean prepareDir(String dir) {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }

    /** Deletes the folder with everything in it. */
    public static boolean deleteDir(String dir) {
        if (dir == null) {
            return false;
        }
        File file = new File(dir);
        if (!file.exists()) {
            return false;
        }
        clearDirectory(dir);
        return file.delete();
    }

    /** Deletes everything inside the folder and keeps the folder. */
    public static void clearDirectory(String dir) {
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDirectory(file.getPath());
            }
            file.delete();
        }
    }

    /**
     * The path of a resource named in plugin_info.ini inside the package: under res/ in the
     * folder of the resolution matched to this screen (or the default one). Starts with a
     * separator, so it can be appended to a folder path. null stays null.
     */
    public static String resolveResPath(PluginSummary summary, String name) {
        if (name == null) {
            return null;
        }
        String dir = summary == null ? null : summary.getMatchedResDir();
        if (dir == null && summary != null) {
            dir = summary.getDefaultResDir();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(File.separator).append("res").append(File.separator);
        if (dir != null) {
            builder.append(dir).append(File.separator);
        }
        return builder.append(name).toString();
    }

    /** The key of a resource path: its last path element. */
    public static String getResKey(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf(File.separatorChar);
        return index < 0 ? path : path.substring(index + 1);
    }

    // ---- plugin descriptions ----

    /**
     * Reads plugin_info.ini out of a plugin package (zip or apk file), or out of a folder.
     * null when the file is missing or not a plugin.
     */
    public static PluginInfo readPluginInfo(Context context, String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            return PluginInfoParser.parse(context, new File(file, PLUGIN_INFO_FILE).getPath());
        }
        if (!file.isFile()) {
            return null;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(file);
            ZipEntry entry = zip.getEntry(PLUGIN_INFO_FILE);
            if (entry == null) {
                entry = zip.getEntry("assets/" + PLUGIN_INFO_FILE);
            }
            if (entry == null) {
                return null;
            }
            InputStream in = zip.getInputStream(entry);
            try {
                return PluginInfoParser.parse(context, in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** Like readPluginInfo, with the package path stored in the summary. */
    public static PluginInfo parsePluginInfo(Context context, String path) {
        PluginInfo info = readPluginInfo(context, path);
        if (info != null && info.getPluginSummary() != null) {
            info.getPluginSummary().setPath(path);
        }
        return info;
    }

    /**
     * The description of an apk plugin installed as an app (its package name is the plugin id),
     * read from the app's assets; null when not installed or not a plugin.
     */
    public static PluginInfo loadApkPluginInfo(Context context, String packageName) {
        if (!isAppInstalled(context, packageName)) {
            return null;
        }
        try {
            Context appContext = context.createPackageContext(packageName, 0);
            InputStream in = appContext.getAssets().open(PLUGIN_INFO_FILE);
            PluginInfo info;
            try {
                info = PluginInfoParser.parse(context, in);
            } finally {
                in.close();
            }
            if (info != null && info.getPluginSummary() != null) {
                info.getPluginSummary().setPath(
                        context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
            }
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    public static PluginInfo getInstalledPluginInfo(Context context, String pluginId) {
        return loadApkPluginInfo(context, pluginId);
    }

    public static PluginInfo getAppPluginInfo(Context context, String pluginId) {
        return loadApkPluginInfo(context, pluginId);
    }

    /**
     * Loads the plugin's class (INTERFACE_INFO CLASSPATH) from its code under installDir
     * (src/&lt;id&gt;.apk, .jar or .dex) and makes an instance; null when that fails.
     */
    public static IPlugin createPlugin(Context context, PluginInfo info, String installDir) {
        if (info == null || info.getPluginInterface() == null || info.getPluginSummary() == null) {
            return null;
        }
        String className = info.getPluginInterface().getClassPath();
        if (className == null) {
            return null;
        }
        String id = info.getPluginSummary().getId();
        String srcDir = installDir + "src" + File.separator;
        String codePath = null;
        String[] exts = { ".apk", ".jar", ".dex" };
        for (String ext : exts) {
            if (new File(srcDir + id + ext).isFile()) {
                codePath = srcDir + id + ext;
                break;
            }
        }
        try {
            ClassLoader loader;
            if (codePath == null) {
                loader = context.getClassLoader();
            } else {
                loader = new DexClassLoader(codePath, context.getDir("dex", 0).getAbsolutePath(), installDir,
                        context.getClassLoader());
            }
            Object plugin = loader.loadClass(className).newInstance();
            return plugin instanceof IPlugin ? (IPlugin) plugin : null;
        } catch (Throwable e) {
            return null;
        }
    }

    // ---- state ----

    /** Whether plugins can be used now: the device supports them and the sd card is mounted. */
    public static boolean isPluginAvailable() {
        return PluginSupport.isPluginSupported()
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the plugin's package file is still there. */
    public static boolean isPluginAvailable(PluginSummary summary) {
        return summary != null && summary.getPath() != null && new File(summary.getPath()).exists();
    }

    /** Whether an installed plugin's record still leads to its package. */
    public static boolean isPluginValid(PluginSummary summary) {
        return isPluginAvailable(summary);
    }

    public static boolean isDebugEnabled() {
        return Logging.isDebugLogging();
    }

    // ---- apps ----

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /** Opens the system screen that uninstalls the app. */
    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void uninstallApk(Context context, String packageName) {
        uninstallApp(context, packageName);
    }

    // ---- icons ----

    private static Bitmap decode(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The icon of a known plugin: its icon file, or for an apk plugin the app's icon.
     */
    public static Bitmap getPluginIcon(Context context, PluginBinder binder, String pluginId) {
        if (binder == null || binder.getPluginCallback() == null) {
            return null;
        }
        PluginInfo info = binder.getPluginCallback().findPluginInfoById(pluginId);
        if (info == null || info.getPluginSummary() == null) {
            return null;
        }
        Bitmap bitmap = decode(info.getPluginSummary().getIconPath());
        if (bitmap == null && info.getPluginSummary().getType() == 2) {
            Drawable drawable = getAppIcon(context, pluginId);
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        }
        return bitmap;
    }

    public static Bitmap loadPluginIcon(Context context, PluginBinder binder, String pluginId) {
        return getPluginIcon(context, binder, pluginId);
    }

    /**
     * The keyboard menu icon: the menu tool icon file, else the plugin icon file, else (apk
     * plugins) the app's icon; null when none.
     */
    public static Drawable loadMenuIcon(Context context, PluginInfo info, String menuIconPath, String iconPath) {
        Bitmap bitmap = decode(menuIconPath);
        if (bitmap == null) {
            bitmap = decode(iconPath);
        }
        if (bitmap != null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        if (info != null && info.getPluginSummary() != null && info.getPluginSummary().getType() == 2) {
            return getAppIcon(context, info.getPluginSummary().getId());
        }
        return null;
    }

    private static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
