/*
 * Installs downloaded packages into the app's storage: class dictionaries, themes, skins, layouts,
 * a hot-word config file and dictionary files handed to ExpressionManager2, and it unpacks stroke
 * data and then sends a completion broadcast. Theme, layout and class-dictionary installs parse
 * the package metadata, refuse it when an installed copy has a strictly higher version, confirm
 * the target file name stays directly inside its destination directory, clear that slot, and then
 * copy or rename the file into place. Results come back as int codes, alone or inside an
 * InstallResult, with 0 marking a completed install wherever the code is set here. One shared
 * instance holds the Context, so getInstance(Context) must run before getInstance() returns
 * non-null. getInstallMessage and getDownloadDescription turn result codes and download-type codes
 * into user-facing text.
 */
package com.iflytek.inputmethod.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.expression.ExpressionManager2;
import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.process.StrokeDataManager;
import com.iflytek.inputmethod.setting.lexicon.ClassDictManager;
import com.iflytek.inputmethod.setting.lexicon.DictPaths;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DebugLog;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class InstallManager {

    private static final String TAG = "InstallManager";
    /**
     * The suffix is four characters long; unzipClassDictPackage relies on that when it cuts the
     * suffix off with length() - 4.
     */
    private static final String CLASSDICT_SUFFIX_BIN = ".bin";
    private static final String THEME_FILE_SUFFIX = ".it";
    /**
     * Package-private so OtherSkinFileFilter can match skin files by the same suffix.
     */
    static final String SKIN_FILE_SUFFIX = ".is";
    private static final String LAYOUT_FILE_SUFFIX = ".il";

    /**
     * Set on the first getInstance(Context) call and never replaced afterwards.
     */
    private static InstallManager instance = null;

    private Context context = null;

    /**
     * Zero-length arrays used only as monitor objects. Class-dictionary, skin and theme installs
     * each synchronize on their own lock, so two installs of one kind run one after the other,
     * while installs of different kinds may overlap. deleteInstallFile also takes dictLock.
     */
    private byte[] skinLock = new byte[0];
    private byte[] dictLock = new byte[0];
    private byte[] themeLock = new byte[0];

    private InstallManager(Context context) {
        this.context = context;
    }

    /**
     * Gives null when getInstance(Context) has not yet run.
     */
    public static InstallManager getInstance() {
        return instance;
    }

    /**
     * Builds the instance on the first call; a context passed on any later call is ignored, so the
     * first caller's context is the one every method uses.
     */
    public static InstallManager getInstance(Context context) {
        if (instance == null) {
            instance = new InstallManager(context);
        }
        return instance;
    }

    /**
     * install apk.
     * 
     * @param path
     *            apk path
     */
    public static void installApk(Context context, String path) {
        // A null or empty path does nothing. FLAG_ACTIVITY_NEW_TASK lets the installer activity
        // start from a context that is not an Activity.
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * Canonicalizes both paths and accepts the name only when it resolves to a direct child of
     * dir. For dir /d, "x.bin" has parent /d and passes, while "../x.bin" resolves to /x.bin and
     * "a/x.bin" to /d/a/x.bin, so both fail. An IOException during canonicalization counts as
     * outside.
     */
    private static boolean isNameInsideDir(String dir, String name) {
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Clears the slot dstPath/fileName+ext before a new package is copied there. An existing file
     * that cannot be parsed or reports itself invalid is deleted; one whose own theme name
     * differs, ignoring case, from fileName is moved to the slot that name implies, after that
     * slot has been cleared the same way by recursion. A file whose name already matches is left
     * for the caller's copy to overwrite.
     */
    private void refreshThemeFile(Context context, String dstPath, String fileName, String ext) {
        if (!TextUtils.isEmpty(fileName)) {
            String fullName = FileUtils.createFilePath(dstPath, fileName, ext);
            File dstFile = new File(fullName);

            if (dstFile.exists()) {
                ThemeInfo themeInfo = (ThemeInfo) SkinUtils.loadThemeData(this.context, fullName, false);
                if (themeInfo != null && !themeInfo.isInvalid()) {
                    // Example: installing theme "Blue" finds Blue.it whose data names it "Red";
                    // Red.it is cleared first, then Blue.it is renamed to Red.it, leaving the Blue
                    // slot empty. The inside-directory check keeps a stored name from moving the
                    // file out of dstPath.
                    if (!fileName.equalsIgnoreCase(themeInfo.getName())
                            && isNameInsideDir(dstPath, themeInfo.getName() + ext)) {
                        // rename
                        refreshThemeFile(context, dstPath, themeInfo.getName(), ext);
                        String name = FileUtils.createFilePath(dstPath, themeInfo.getName(), ext);
                        dstFile.renameTo(new File(name));
                    }
                } else {
                    dstFile.delete();
                }
            }
        }
    }

    /**
     * Same slot-clearing steps as refreshThemeFile, keyed by the dictionary id the input engine
     * reads from the file: invalid or unreadable files are deleted, and a file whose id differs
     * from its file name is moved to the slot for that id once that slot is cleared.
     */
    private void refreshClassDictFile(KeystokeInput keystokeInput, String dstPath, String fileName,
            String ext) {
        if (!TextUtils.isEmpty(fileName)) {
            String fullName = FileUtils.createFilePath(dstPath, fileName, ext);
            File dstFile = new File(fullName);
            if (dstFile.exists()) {
                ClassDictInfo classDictInfo = keystokeInput.getClassDictInfo(fullName, false);
                if (classDictInfo != null && !classDictInfo.isInvalidDict()) {
                    if (!fileName.equalsIgnoreCase(classDictInfo.getDictId())
                            && isNameInsideDir(dstPath, classDictInfo.getDictId() + ext)) {
                        // rename
                        refreshClassDictFile(keystokeInput, dstPath, classDictInfo.getDictId(), ext);
                        String name = FileUtils.createFilePath(dstPath, classDictInfo.getDictId(), ext);
                        dstFile.renameTo(new File(name));
                    }
                } else {
                    dstFile.delete();
                }
            }
        }
    }

    /**
     * Removes older copies of the skin just installed that sit under other file names. The filter
     * yields every .is file except curFileName; each whose description equals curSkinName,
     * ignoring case, is deleted, and files that fail to parse are kept. A null directory or
     * description, or a missing directory, leaves everything untouched.
     */
    private void deleteOldSkinFiles(String directoryPath, String curFileName, String curSkinName) {
        if (directoryPath != null && curSkinName != null) {
            File skinDir = new File(directoryPath);
            if (skinDir.exists()) {
                File[] skinFiles = skinDir.listFiles(new OtherSkinFileFilter(this, curFileName));
                if (skinFiles != null) {
                    for (File file : skinFiles) {
                        ThemeData themeData = SkinUtils.loadThemeData(context,
                                file.getAbsolutePath(), false);
                        if (themeData != null && curSkinName.equalsIgnoreCase(themeData.getDescription())) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Extracts the first non-directory entry ending in .bin into a .tmp file beside the package
     * and returns that file's path, or null when the archive cannot be read or holds no such
     * entry. The package itself is deleted in the finally block unless keepSource is true, so it
     * is removed even when extraction fails.
     */
    private static String unzipClassDictPackage(String fileName, boolean keepSource) {
        String resultPath = null;
        boolean hasUnzipped = false;

        File packageFile = new File(fileName);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(packageFile);
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();
            final String packagePath = packageFile.getParent();
            ZipEntry entry = null;
            String entryName = null;
            // hasUnzipped ends the scan after the first match; later .bin entries are ignored.
            while (!hasUnzipped && entries.hasMoreElements()) {
                entry = entries.nextElement();
                entryName = entry.getName();
                if (!entryName.endsWith(CLASSDICT_SUFFIX_BIN) || entry.isDirectory()) {
                    continue;
                }

                // The base name runs from the last separator to just before the four-character
                // suffix: for an entry "foo.bin", lastIndexOf gives -1, start becomes 0 and the
                // name is "foo", giving foo.tmp.
                int start = entryName.lastIndexOf(File.separator);
                if (start < 0) {
                    start = 0;
                }
                String name = entryName.substring(start, entryName.length() - 4);
                resultPath = FileUtils.createFilePath(packagePath, name, ".tmp");
                FileUtils.copyFile(zipFile.getInputStream(entry), resultPath, true);
                hasUnzipped = true;
            }
        } catch (IOException e) {
            resultPath = null;
            if (DebugLog.isDebugLogging()) {
                DebugLog.e(TAG, "unzipClassDictPkg error", e);
            }
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {

                }
            }
            if (!keepSource) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d(TAG, "on line installn delete file : " + fileName);
                }
                FileUtils.deleteFile(packageFile);
            }
        }
        return resultPath;
    }

    /**
     * install class dictionaries.
     * 
     * @param keyStokeInput
     *            input engine used to read and load the dictionary
     * @param pathName
     *            dictionary package path
     * @param keepSource
     *            whether the package file is kept after unzipping
     * @return install result code
     */
    public int installClassDict(KeystokeInput keyStokeInput, String pathName, boolean keepSource) {
        // Stays 1 when the package yields no .bin entry, when the dictionary id is not a plain
        // file name in the dictionary directory, or when the engine reports a state other than 18
        // or 19.
        int result = 1;
        synchronized (dictLock) {
            Context context = this.context;
            // The package file is already deleted at this point unless keepSource is true, before
            // any check below runs.
            String path = unzipClassDictPackage(pathName, keepSource);
            // Past this check the temporary .tmp file is deleted at the end of the block, whatever
            // the outcome.
            if (!TextUtils.isEmpty(path)) {
                if (keyStokeInput == null) {
                    result = 255;
                } else {
                    ClassDictInfo dictInfo = keyStokeInput.getClassDictInfo(path, false);
                    if (dictInfo != null && dictInfo.isLocalDict()) {

                        String dictId = dictInfo.getDictId();
                        if (DebugLog.isDebugLogging()) {
                            DebugLog.i(TAG, "install dict id : " + dictId);
                        }

                        // Looks up the installed dictionary under the same id in the map built by
                        // scanning; an entry whose own id differs, ignoring case, is treated as
                        // not installed.
                        ClassDictInfo oldDictInfo = (ClassDictInfo) ClassDictManager.scanDictionaries(context,
                                keyStokeInput).get(dictId);
                        if (oldDictInfo != null && (!dictId.equalsIgnoreCase(oldDictInfo.getDictId()))) {
                            oldDictInfo = null;
                        }

                        boolean installFlag = true;
                        // Only a strictly higher installed version blocks the install, with 7.
                        // Installed 3 and new 2 gives 7; installed 3 and new 3 proceeds and
                        // reinstalls.
                        if (oldDictInfo != null
                                && oldDictInfo.getDictVersion() > dictInfo.getDictVersion()) {
                            installFlag = false;
                            result = 7;
                        }

                        // Rejects ids such as "../x" that would place the .bin file outside the
                        // dictionary directory.
                        if (installFlag && !isNameInsideDir(DictPaths.dictDir, dictId + CLASSDICT_SUFFIX_BIN)) {
                            installFlag = false;
                            result = 1;
                        }

                        if (installFlag) {
                            String extension = CLASSDICT_SUFFIX_BIN;
                            String dstPath = DictPaths.dictDir;
                            // Clears the target slot first, so a stale or misnamed file there is
                            // deleted or moved aside before the copy overwrites the name.
                            refreshClassDictFile(keyStokeInput, dstPath, dictId, extension);
                            String file = FileUtils.createFilePath(dstPath, dictId, extension);
                            // The engine loads the dictionary only after it is stored at its final
                            // path; a failed copy gives 6 and nothing is loaded.
                            if (FileUtils.copyFile(path, file, true)) {
                                if (keyStokeInput != null) {
                                    keyStokeInput.loadClassDict(file, false);
                                }
                                result = 0;
                            } else {
                                result = 6;
                            }
                        }
                    } else {
                        // Reached when the file is not a local dictionary or cannot be parsed; a
                        // null info is treated as state 17, which like any state other than 18 or
                        // 19 leaves the result at 1.
                        int state = 17;
                        if (dictInfo != null) {
                            state = dictInfo.getState();
                        }

                        if (state == 18) {
                            result = 4;
                        } else if (state == 19) {
                            result = 5;
                        }
                    }
                    // delete temporary dict file
                    FileUtils.deleteFile(new File(path));
                }
            }
        }
        return result;
    }

    /**
     * get package icon.
     * 
     * @param filePath
     *            path to apk file
     * @param mimeType
     *            mime type identification target file
     * @return drawable object about package icon
     */
    public Drawable getPackageIcon(String filePath, String mimeType) {
        Drawable installIcon = null;

        if (filePath != null) {
            if (filePath.endsWith(".apk")) {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    ApplicationInfo appInfo = info.applicationInfo;
                    // The archive is not installed, so both source dirs are pointed at the file to
                    // let PackageManager load the icon from the archive's own resources.
                    appInfo.sourceDir = filePath;
                    appInfo.publicSourceDir = filePath;
                    installIcon = pm.getApplicationIcon(appInfo);
                }
            } else {
                if (mimeType != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Asks which activities view a file URI of this MIME type and takes the icon
                    // of the first; with no match, or a null MIME type, the result stays null.
                    intent.setDataAndType(Uri.fromParts("file", "", null), mimeType);
                    PackageManager pm = context.getPackageManager();
                    List<ResolveInfo> list = pm.queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() > 0) {
                        ResolveInfo info = list.get(0);
                        installIcon = info.activityInfo.loadIcon(pm);
                    }
                }
            }
        }

        return installIcon;
    }

    public InstallResult installTheme(String pathName, boolean keepSource) {
        synchronized (themeLock) {

            Context context = this.context;
            String path = pathName;
            // 安装结果
            InstallResult result = new InstallResult();

            // The loop runs at most once: every path through the body ends in break, so it acts as
            // a block with early exits. When path is empty or lacks the .it suffix, ignoring case,
            // it never runs and the check after it returns 2 with the source kept.
            while (!TextUtils.isEmpty(path)
                    && path.toLowerCase(Locale.getDefault()).endsWith(THEME_FILE_SUFFIX)) {
                ThemeInfo themeInfo = (ThemeInfo) SkinUtils.loadThemeData(this.context, path, false);
                if (themeInfo == null) {
                    // unable to parse the theme information
                    result.resultCode = 1;
                    break;
                }

                if (!themeInfo.isPlatformSupported()) {
                    // 此版本不支持
                    // platform is not supported
                    result.resultCode = 3;
                    break;
                }

                // Per the comments below, 1 means the version is too high and -1 too low for this
                // build; any other value passes.
                int compareResult = themeInfo.compareVersion();
                if (compareResult == 1) {
                    // 版本过高
                    // version too high
                    result.resultCode = 4;
                    break;
                } else if (compareResult == -1) {
                    // 版本过低
                    // version too low
                    result.resultCode = 5;
                    break;
                }

                // 判断是否已经安装过高版本
                ThemeInfo curThemeInfo = null;
                boolean isThemeInstalled = false;
                String themePath = SkinPaths.THEME_PATH;
                File themeFile = new File(themePath);
                // no theme directory yet
                if (!themeFile.exists()) {
                    isThemeInstalled = false;
                } else {
                    // Scans the theme directory and stops at the first file that is the same
                    // theme, leaving that match in curThemeInfo; with no match isThemeInstalled
                    // stays false, so the version check below is skipped. Only a strictly higher
                    // installed version then blocks the install, with 7.
                    File[] themeFiles = (new File(SkinPaths.THEME_PATH)).listFiles();
                    // look for an installed version of the same theme
                    if (themeFiles != null) {
                        for (int i = 0; i < themeFiles.length; i++) {
                            curThemeInfo = (ThemeInfo) SkinUtils.loadThemeData(
                                    this.context, SkinPaths.THEME_DIR + File.separator
                                            + themeFiles[i].getName(), false);
                            isThemeInstalled = themeInfo.isSameTheme(curThemeInfo) ? true : false;
                            if (isThemeInstalled) {
                                isThemeInstalled = true;
                                break;
                            }
                        }
                    }
                }
                if (isThemeInstalled && curThemeInfo != null
                        && (curThemeInfo.getVersion() > themeInfo.getVersion())) {
                    result.resultCode = 7;
                    break;
                }

                String name = themeInfo.getName();
                // The theme's own name becomes the file name, so a name that escapes the theme
                // directory is refused with 1.
                if (!isNameInsideDir(SkinPaths.THEME_DIR, name + THEME_FILE_SUFFIX)) {
                    result.resultCode = 1;
                    break;
                }
                // fileName is set before the copy, so a failed copy or rename still returns it
                // alongside code 6 or 255.
                result.fileName = name + THEME_FILE_SUFFIX;

                String extension = THEME_FILE_SUFFIX;
                String dstPath = SkinPaths.THEME_DIR;
                refreshThemeFile(context, dstPath, name, extension);
                String file = FileUtils.createFilePath(dstPath, name, extension);

                File pathNameFile = new File(pathName);
                // A package already in the theme directory, comparing parents case-insensitively,
                // is renamed in place rather than copied. If that rename fails, the target is
                // deleted and the rename tried once more, giving 255 if it fails again.
                if (pathNameFile.getParent().equalsIgnoreCase(SkinPaths.THEME_PATH)) {
                    if (pathNameFile.renameTo(new File(file))) {
                        result.resultCode = 0;
                    } else {
                        new File(file).delete();
                        if (pathNameFile.renameTo(new File(file))) {
                            result.resultCode = 0;
                        } else {
                            result.resultCode = 255;
                        }
                    }
                } else {
                    if (FileUtils.copyFile(path, file, true)) {
                        result.resultCode = 0;
                    } else {
                        result.resultCode = 6;
                    }
                }
                break;
            }

            if (TextUtils.isEmpty(path)
                    || !path.toLowerCase(Locale.getDefault()).endsWith(THEME_FILE_SUFFIX)) {
                result.resultCode = 2;
                return result;
            }
            // Source deletion follows every code set inside the loop, failures included; after an
            // in-place rename the old path no longer exists.
            if (!keepSource) {
                FileUtils.deleteFile(new File(path));
            }
            return result;
        }
    }

    /**
     * Code 2 returns the format-unsupported text as is; every other code picks a format string and
     * has getDownloadDescription fill in the download type's label. Codes with no case of their
     * own, including 0, 1, 6 and 255, fall to the file-damage text.
     */
    public String getInstallMessage(int resultCode, int downloadType) {
        String message = null;
        int messageResourceId = 0;
        switch (resultCode) {
        case 4:
            messageResourceId = ResourceIds.message_version_too_high_format;
            break;
        case 2:
            message = context.getString(ResourceIds.message_format_nonsupport);
            return message;
        case 5:
            messageResourceId = ResourceIds.message_version_too_low_format;
            break;
        case 3:
            messageResourceId = ResourceIds.message_platform_error_format;
            break;
        case 7:
            messageResourceId = ResourceIds.message_exist_higher_version_format;
            break;
        default:
            messageResourceId = ResourceIds.message_file_damage_format;
        }
        message = getDownloadDescription(messageResourceId, downloadType);
        return message;
    }

    public void deleteInstallFile(String pathName) {
        // Shares dictLock, so a delete waits for any class-dictionary install in progress instead
        // of removing files from under it.
        synchronized (dictLock) {
            File file = new File(pathName);
            FileUtils.deleteFile(file);
        }
    }

    /**
     * unpacks the stroke map and broadcasts the result.
     * 
     * @return install result code
     */
    public int sendInstallCompleteBroadcast() {
        int unpackResult = 0;
        // The stroke map is unpacked before the broadcast, so receivers get the final outcome: 0
        // on success, 255 on failure.
        if (!StrokeDataManager.unpackStrokeMap(context)) {
            unpackResult = 255;
        }
        Intent intent = new Intent("com.iflytek.inputmethod.action.install_complete");
        intent.putExtra("install_result", unpackResult);
        // Type 5 is the code getDownloadDescription labels as a stroke package.
        intent.putExtra("install_type", 5);
        context.sendBroadcast(intent);
        return unpackResult;

    }

    public int installConfigFile(String configPath) {
        int result = 0;
        // The config is copied over the fixed hot-dictionary path from Settings2, replacing what
        // is there.
        String configInnerName = Settings2.getHotDictPath(context);
        if (!FileUtils.copyFile(configPath, configInnerName, true)) {
            // On a failed copy a partly written target is removed and the stored timestamp stays
            // as it was; only a successful copy moves the alternate hot-word timestamp into the
            // current one.
            result = 255;
            File file = new File(configInnerName);
            if (file.exists()) {
                file.delete();
            }
        } else {
            String newHotWordTimestamp = Settings2.getHotWordTimestampAlt();
            Settings2.setHotWordTimestamp(newHotWordTimestamp);
        }

        // The source is deleted whether or not the copy succeeded.
        File file = new File(configPath);
        file.delete();
        return result;
    }

    /**
     * install skin.
     * 
     * @param pathName
     *            skin file path
     * @return install result
     */
    public InstallResult installSkin(String pathName, boolean isCanDelete) {
        synchronized (skinLock) {
            Context context = this.context;
            String path = pathName;
            InstallResult result = new InstallResult();
            // The suffix check ignores case, so "X.IS" counts as a skin; a null path gives 2.
            boolean isSkin = path != null
                    && path.toLowerCase(Locale.getDefault()).endsWith(SKIN_FILE_SUFFIX);
            if (!isSkin) {
                result.resultCode = 2;
            } else {
                String endPath = com.iflytek.inputmethod.newui.entity.util.SkinPaths.skinDirectoryWithSeparator;
                String fileName = path;
                // Keeps only the part after the last separator: "/a/b/blue.is" becomes "blue.is"
                // and is copied into the skin directory under that name.
                if (fileName.contains(File.separator))
                    fileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
                String endFilePath = endPath + fileName;
                // The copy in the skin directory, not the source, is parsed and version-checked,
                // so a bad package is first written there and then removed.
                if (FileUtils.copyFile(path, endFilePath, true)) {
                    File file = new File(endFilePath);
                    ThemeData themeData = SkinUtils.loadThemeData(this.context, endFilePath, false);
                    result.fileName = fileName;
                    if (themeData != null) {
                        // compareVersion 0 installs with 0, above 0 gives 4 and below 0 gives 5,
                        // the same too-high and too-low codes installTheme uses; a file that
                        // cannot be parsed gives 1.
                        if (themeData.compareVersion() == 0) {
                            result.resultCode = 0;
                        } else if (themeData.compareVersion() > 0) {
                            result.resultCode = 4;
                        } else {
                            result.resultCode = 5;
                        }
                    } else {
                        result.resultCode = 1;
                    }

                    // On success, other skin files with the same description are deleted so only
                    // the new file keeps it; on any failure the copy itself is deleted.
                    if (result.resultCode == 0 && themeData != null) {
                        deleteOldSkinFiles(endPath, fileName, themeData.getDescription());
                    } else {
                        // delete file when install failed.
                        file.delete();
                    }
                } else {
                    result.resultCode = 6;
                }
            }
            // A false isCanDelete deletes the source, whatever the result; true keeps it.
            if (!isCanDelete && path != null)
                FileUtils.deleteFile(new File(path));
            return result;
        }
    }

    /**
     * Loads the format string and, for the listed type codes, fills its placeholder with that
     * type's label through String.format; an unlisted type returns the format string unformatted.
     */
    public String getDownloadDescription(int format, int type) {
        String desString = context.getString(format);
        String downloadType = null;
        switch (type) {
        case 3:
            downloadType = context.getString(ResourceIds.downloadType_application);
            desString = String.format(desString, downloadType);
            break;
        case 4:
            downloadType = context.getString(ResourceIds.downloadType_user_dictionary);
            desString = String.format(desString, downloadType);
            break;
        case 5:
            downloadType = context.getString(ResourceIds.downloadType_stroke_package);
            desString = String.format(desString, downloadType);
            break;
        case 1:
            downloadType = context.getString(ResourceIds.theme_desc);
            desString = String.format(desString, downloadType);
            break;
        case 2:
            downloadType = context.getString(ResourceIds.classdict_desc);
            desString = String.format(desString, downloadType);
            break;
        case 6:
            downloadType = context.getString(ResourceIds.downloadType_hotword_dictionary);
            desString = String.format(desString, downloadType);
            break;
        case 7:
            downloadType = context.getString(ResourceIds.skin_theme_desc);
            desString = String.format(desString, downloadType);
            break;
        case 15:
            downloadType = context.getString(ResourceIds.downloadType_expression_package);
            desString = String.format(desString, downloadType);
            break;
        case 13:
            downloadType = context.getString(ResourceIds.offline_speech);
            desString = String.format(desString, downloadType);
            break;
        case 14:
            downloadType = context.getString(ResourceIds.plugin_desc_notify);
            desString = String.format(desString, downloadType);
            break;
        case 9:
            downloadType = context.getString(ResourceIds.layout_desc);
            desString = String.format(desString, downloadType);
            break;
        case 8:
            downloadType = context.getString(ResourceIds.downloadType_mmp_application);
            desString = String.format(desString, downloadType);
            break;
        default:
            break;
        }
        return desString;
    }

    public int installDictionary(String filePath) {
        if (filePath == null) {
            return 255;
        }
        // A null path gives 255; otherwise a new ExpressionManager2 performs the install and its
        // code is returned as is.
        ExpressionManager2 manager = new ExpressionManager2(context);
        return manager.installFromFile(filePath);
    }

    public InstallResult installLayout(String pathName, boolean isCanDelete) {
        InstallResult result = new InstallResult();
        // A missing file gives 1 and is never deleted, since the deletion in finally covers only
        // .il packages.
        if (!SkinUtils.fileExists(pathName)) {
            result.resultCode = 1;
        } else {
            if (pathName != null
                    && pathName.toLowerCase(Locale.getDefault()).endsWith(LAYOUT_FILE_SUFFIX)) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.i(TAG, "pkgPath: " + pathName);
                }
                // Checks run in order: parse (1), name present (255), name inside the layout
                // directory (1), platform (3), version (5 too low, 4 too high), then any installed
                // layout with the same name.
                ThemeInfoData layInfo = (ThemeInfoData) SkinUtils.loadThemeData(context,
                        pathName, false);
                try {
                    if (layInfo != null) {
                        if (DebugLog.isDebugLogging()) {
                            DebugLog.i(TAG, "layoutinfo: " + layInfo.toString());
                        }
                        String layName = layInfo.getName();
                        result.fileName = (layName + LAYOUT_FILE_SUFFIX);
                        if (layName != null) {
                            if (!isNameInsideDir(SkinPaths.LAYOUT_DIR, layName + LAYOUT_FILE_SUFFIX)) {
                                result.resultCode = 1;
                            } else if (layInfo.isPlatformSupported()) {
                                int compareResult = layInfo.compareVersion();
                                if (compareResult == -1) {
                                    result.resultCode = 5;
                                } else if (compareResult == 1) {
                                    result.resultCode = 4;
                                } else {
                                    String layDirPath = SkinPaths.LAYOUT_DIR;
                                    // With no layout directory, or an empty one, nothing can
                                    // conflict, so SkinUtils.installPackage installs directly and
                                    // its code is returned.
                                    if (!SkinUtils.fileExists(layDirPath)) {
                                        result.resultCode = SkinUtils.installPackage(pathName, layDirPath, layName, LAYOUT_FILE_SUFFIX);
                                    } else {
                                        File[] files = new File(layDirPath).listFiles();
                                        if (files.length == 0) {
                                            result.resultCode = SkinUtils.installPackage(pathName, layDirPath, layName, LAYOUT_FILE_SUFFIX);
                                        } else {
                                            ThemeInfoData layoutInfo = null;
                                            int i = 0;
                                            // i is kept outside the loop so that i == files.length
                                            // afterwards means no installed layout shares the
                                            // name; names here are compared case-sensitively.
                                            for (; i < files.length;) {
                                                layoutInfo = (ThemeInfoData) SkinUtils.loadThemeData(
                                                        context,
                                                        SkinPaths.LAYOUT_DIR + File.separator
                                                                + files[i].getName(), false);
                                                if (layoutInfo != null
                                                        && layoutInfo.getName() != null
                                                        && layoutInfo.getName().equals(
                                                                layInfo.getName())) {
                                                    break;
                                                }
                                                i++;
                                            }
                                            // Installs unless a same-named layout with a strictly
                                            // higher version exists: installed 2 with new 2
                                            // reinstalls, installed 3 with new 2 gives 7.
                                            if (i == files.length
                                                    || layoutInfo == null
                                                    || !(layoutInfo.getVersion() > layInfo
                                                            .getVersion())) {
                                                // layout not exist or the same version
                                                // or higher install version
                                                result.resultCode = (SkinUtils.installPackage(pathName, layDirPath,
                                                        layName, LAYOUT_FILE_SUFFIX));
                                            } else {
                                                // installed higher version layout
                                                result.resultCode = 7;
                                            }
                                        }
                                    }
                                }
                            } else {
                                result.resultCode = 3;
                            }
                        } else {
                            result.resultCode = 255;
                        }
                    } else {
                        // layout file damage
                        result.resultCode = 1;
                    }
                } finally {
                    // Runs in finally, so even if parsing or installing throws, a false
                    // isCanDelete still deletes the source.
                    if (!isCanDelete)
                        FileUtils.deleteFile(new File(pathName));
                }
            } else {
                // pkgPath is not a layout package
                result.resultCode = 2;
            }
        }
        return result;
    }

}
