/*
 * Installs skin packages (themes and layouts) into a skin folder under the app data directory, and
 * loads the installed skin into memory for the keyboard. It is a singleton. Public request methods
 * wrap each operation in a SkinWorkTask keyed by a job number and queue it on WorkThreadManager;
 * the task then calls back into the package-private handlers here. Installs unpack a package from
 * the assets or from a file, rename the unpacked folder to "theme" or "layout", and append a
 * PACKAGE_PATH line to its info ini. Getters hold themeLock or layoutLock, queue a job when data
 * is missing, and wait on that lock until the job's handler calls notifyAll.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.AreaEventData;
import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.PanelData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;
import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.api.MenuTypeSource;
import com.iflytek.inputmethod.newui.entity.newparser.layout.LayoutParserManager;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DebugLog;
import com.iflytek.util.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public final class SkinManager
  implements SkinResourceProvider
{
  /**
   * Set by the first getInstance call. clearCacheSafely locks on it, so getInstance must have run
   * before that call.
   */
  static SkinManager instance;
  Context context;
  /**
   * Asset path of the default layout package. restoreDefault, handleLoadSkin and installLayoutInfo
   * fall back to it.
   */
  private String defaultLayoutPath;
  /**
   * Asset path of the default theme package, used the same way for the theme.
   */
  String defaultThemePath;
  /**
   * Low four bits hold the request type of the last successful handleEnableLayout.
   * handleEnableLayout copies a nonzero value into bits 4-7 of the next request; handleEnableTheme
   * and init reset it to 0.
   */
  private int displayStyle;
  /**
   * True when the loaded theme was read from the old theme.ini instead of theme_info.ini. Such a
   * theme carries its own layouts, so handleLoadSkin then skips the separate layout directory.
   */
  private boolean legacyTheme;
  /**
   * Last theme info loaded. loadThemeSkin compares a freshly read info with it through isSameAs to
   * decide between a full rebuild and a reload; clearCache sets it to null so the next load
   * rebuilds.
   */
  private ThemeInfo themeInfo;
  /**
   * Built in loadLayout from the layout info, and in loadThemeSkin from a legacy theme's info.
   */
  private ThemeSkinLoader themeSkinLoader;
  /**
   * Holds the parsed layouts, index, menus, balloons and composing panels for each orientation.
   * The part loaders and getters touch it only under layoutLock.
   */
  SkinStoreImpl skinStore;
  /**
   * Built in loadThemeSkin from the info of a new-format theme.
   */
  private LayoutSkinLoader layoutSkinLoader;
  /**
   * Last layout info loaded. loadLayout uses it like themeInfo for the same-skin test;
   * getActiveSkin prefers it over themeInfo.
   */
  private ThemeInfoData layoutInfo;
  private ThemeSymbolProvider symbolProvider;
  /**
   * Read from the legacy theme info or the layout info at load time. isPadPlatform and
   * isPhonePlatform compare it, and null counts as phone.
   */
  private String platform;
  /**
   * One SkinWorkTask per job number, created on first use by obtainTask.
   */
  private SparseArray<SkinWorkTask> taskCache;
  /**
   * Zero-length array used only as a monitor. handleLoadSkin runs under it and calls notifyAll,
   * which wakes waitForSkin, getSkinStore and getSymbolProvider.
   */
  private byte[] themeLock = new byte[0];

  /**
   * Monitor for loading the parts of skinStore. Each part handler calls notifyAll on it, and
   * getLayout and the other part getters wait on it in a loop until their part is loaded.
   */
  byte[] layoutLock = new byte[0];

  private SkinManager() {
  }

  /**
   * Creates the instance on first call and returns the same object after that.
   */
  public static SkinManager getInstance() {
    if (instance == null) {
      instance = new SkinManager();
    }
    return instance;
  }

  /**
   * Must run before any other request, because the handlers resolve every path against the context
   * and default paths set here. After the settings migration it queues job 8 (the start-up check),
   * cancelling any unfinished one, and then job 3 (load the skin), in that order.
   */
  public final void init(Context paramContext, String paramString1, String paramString2) {
    this.context = paramContext;
    this.defaultThemePath = paramString1;
    this.defaultLayoutPath = paramString2;
    this.displayStyle = 0;
    int i = Settings2.getLastVersion();
    // For a last version from 1338 to 1352, the stored keyboard alpha is scaled by 0.8: a raw 200
    // becomes 160. 255 is left as it is. A result outside 1..255, such as raw 1 giving 0, is
    // stored as 255.
    if ((i >= 1338) && (i <= 1352)) {
      int j = Settings2.getKeyboardAlphaRaw();
      if (j != 255) {
        int k = (int)(0.8F * j);
        if ((k > 0) && (k <= 255))
          Settings2.applyPrefInt(k);
        else
          Settings2.applyPrefInt(255);
      }
    }
    // A last version from 1 to 1229 clears the stored theme id; 0 is excluded.
    if ((i > 0) && (i <= 1229)) {
      Settings2.setThemeId(null);
    }
    SkinBitmapCache.init(paramContext);
    WorkThreadManager.executeTaskInBackground(obtainTask(8, true));
    WorkThreadManager.executeTaskInBackground(obtainTask(3, false));
  }

  /**
   * Job 3 with the callback carried as the task's object; the reload runs in the background.
   */
  public final void reloadSkin(SkinActionCallback paramSkinActionCallback) {
    SkinWorkTask localSkinWorkTask = obtainTask(3, false);
    localSkinWorkTask.setObj(paramSkinActionCallback);
    WorkThreadManager.executeTaskInBackground(localSkinWorkTask);
  }

  /**
   * Queues job 3 with no callback.
   */
  public final void requestReload() {
    WorkThreadManager.executeTaskInBackground(obtainTask(3, false));
  }

  /**
   * Job 7. The request carries only the path and the listener; no asset flag is set.
   */
  public final void readSkin(String paramString, SkinResultListener paramSkinResultListener) {
    SkinWorkTask localSkinWorkTask = obtainTask(7, false);
    SkinInstallRequest localSkinInstallRequest = new SkinInstallRequest(this);
    localSkinInstallRequest.path = paramString;
    localSkinInstallRequest.listener = paramSkinResultListener;
    localSkinWorkTask.setObj(localSkinInstallRequest);
    WorkThreadManager.executeTaskInBackground(localSkinWorkTask);
  }

  /**
   * A null path returns without queuing anything and without calling the listener. arg1 carries
   * the asset flag as 1 or 0.
   */
  public final void loadSkin(String paramString, boolean paramBoolean, SkinResultListener paramSkinResultListener) {
    if (paramString == null)
      return;
    SkinWorkTask localSkinWorkTask = obtainTask(1, false);
    SkinInstallRequest localSkinInstallRequest = new SkinInstallRequest(this);
    localSkinInstallRequest.path = paramString;
    localSkinInstallRequest.listener = paramSkinResultListener;
    localSkinWorkTask.setObj(localSkinInstallRequest);
    localSkinWorkTask.setArg1(paramBoolean ? 1 : 0);
    WorkThreadManager.executeTaskInBackground(localSkinWorkTask);
  }

  /**
   * Job 6, with the same request shape and asset flag as loadSkin.
   */
  public final void loadThemeTask(String paramString, boolean paramBoolean, SkinResultListener paramSkinResultListener)
  {
    SkinWorkTask localSkinWorkTask = obtainTask(6, false);
    SkinInstallRequest localSkinInstallRequest = new SkinInstallRequest(this);
    localSkinInstallRequest.path = paramString;
    localSkinInstallRequest.listener = paramSkinResultListener;
    localSkinWorkTask.setObj(localSkinInstallRequest);
    localSkinWorkTask.setArg1(paramBoolean ? 1 : 0);
    WorkThreadManager.executeTaskInBackground(localSkinWorkTask);
  }

  /**
   * Job 9, with the same request shape and asset flag.
   */
  public final void loadSkinData(String paramString, boolean paramBoolean, SkinResultListener paramSkinResultListener) {
    SkinWorkTask localSkinWorkTask = obtainTask(9, false);
    SkinInstallRequest localSkinInstallRequest = new SkinInstallRequest(this);
    localSkinInstallRequest.path = paramString;
    localSkinInstallRequest.listener = paramSkinResultListener;
    localSkinWorkTask.setObj(localSkinInstallRequest);
    localSkinWorkTask.setArg1(paramBoolean ? 1 : 0);
    WorkThreadManager.executeTaskInBackground(localSkinWorkTask);
  }

  /**
   * Job 2. An unfinished earlier job 2 is cancelled in obtainTask. skinId names the layout inside
   * the package, arg1 is the asset flag, and arg2 is the request type handleEnableLayout decodes.
   */
  public final void installSkin(String paramString1, String paramString2, int paramInt, boolean paramBoolean, SkinResultListener paramSkinResultListener) {
    SkinWorkTask localSkinWorkTask = obtainTask(2, true);
    SkinInstallRequest localSkinInstallRequest = new SkinInstallRequest(this);
    localSkinInstallRequest.path = paramString1;
    localSkinInstallRequest.listener = paramSkinResultListener;
    localSkinInstallRequest.skinId = paramString2;
    localSkinWorkTask.setObj(localSkinInstallRequest);
    localSkinWorkTask.setArg1(paramBoolean ? 1 : 0);
    localSkinWorkTask.setArg2(paramInt);
    WorkThreadManager.executeTaskInBackground(localSkinWorkTask);
  }

  /**
   * Job 4, with the same request shape and asset flag.
   */
  public final void updateSkin(String paramString, boolean paramBoolean, SkinResultListener paramSkinResultListener) {
    SkinWorkTask localSkinWorkTask = obtainTask(4, false);
    SkinInstallRequest localSkinInstallRequest = new SkinInstallRequest(this);
    localSkinInstallRequest.path = paramString;
    localSkinInstallRequest.listener = paramSkinResultListener;
    localSkinWorkTask.setObj(localSkinInstallRequest);
    localSkinWorkTask.setArg1(paramBoolean ? 1 : 0);
    WorkThreadManager.executeTaskInBackground(localSkinWorkTask);
  }

  /**
   * Reuses the cached task for a job number when it has finished, reviving it. If it is still
   * pending, a new task replaces it in the cache, and the old one is cancelled only when
   * paramBoolean is true. For example, two quick job 2 requests: the second cancels the first and
   * gets a fresh task. Callers must set obj and args after this call, because a revived task may
   * still hold the previous request's values.
   */
  private SkinWorkTask obtainTask(int paramInt, boolean paramBoolean) {
    if (this.taskCache == null) {
      this.taskCache = new SparseArray<>();
    }
    SkinWorkTask localSkinWorkTask = this.taskCache.get(paramInt);
    if (localSkinWorkTask != null)
    {
      if (localSkinWorkTask.isDone())
        localSkinWorkTask.relive();
      else {
        if (paramBoolean) {
          localSkinWorkTask.cancel();
        }
        localSkinWorkTask = new SkinWorkTask(paramInt, this);
        this.taskCache.put(paramInt, localSkinWorkTask);
      }
    }
    else {
      localSkinWorkTask = new SkinWorkTask(paramInt, this);
      this.taskCache.put(paramInt, localSkinWorkTask);
    }
    return localSkinWorkTask;
  }

  /**
   * Builds "<data dir>/skin/<name>". For example, "theme" gives the installed theme directory.
   */
  private String resolveSkinPath(String paramString) {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(SkinUtils.getDataDir(this.context).getAbsolutePath()).append(File.separator).append("skin").append(File.separator).append(paramString);
    return localStringBuilder.toString();
  }

  /**
   * Yields a line "\nPACKAGE_PATH=assert:<path>" for an asset package or
   * "\nPACKAGE_PATH=sdcard:<path>" otherwise. The leading newline starts the appended entry on its
   * own line of the ini.
   */
  private static String buildPackageInfo(boolean paramBoolean, String paramString) {
    return new StringBuffer().append('\n').append("PACKAGE_PATH").append('=').append(paramBoolean ? "assert" : "sdcard").append(':').append(paramString).toString();
  }

  /**
   * Returns 0 on success and 8 on failure. paramString1 is the package, paramString2 the layout
   * inside it, and paramBoolean marks an asset package. The low four bits of paramInt give the
   * type; the switch handles only 17, 18, 33 and 34. For example, a request of 18 with
   * displayStyle 2 becomes 0x22, or 34, and installs an inner layout of a theme package. Any other
   * combination fails.
   */
  final int handleEnableLayout(String paramString1, String paramString2, int paramInt, boolean paramBoolean)
  {
    if (DebugLog.isDebugLogging())
      DebugLog.i("SkinManager", "handleEnableLayout:path: " + paramString1);
    int i = 0;
    // A type of 2 expects a theme package (.it); otherwise a layout package (.il).
    int j = (paramInt & 0xF) == 2 ? 1 : 0;
    ThemeData localThemeInfoData;
    if (paramBoolean)
    {
      // An asset path with the expected extension is read as a package. Any other asset path is
      // treated as a directory holding layout_info.ini. An IOException there leaves the info null,
      // which ends in 8.
      if (j != 0 ? paramString1.endsWith(".it") : paramString1.endsWith(".il"))
      {
        localThemeInfoData = SkinUtils.readAssetPackageInfo(this.context, paramString1);
      }
      else
      {
        localThemeInfoData = null;
        InputStream localInputStream1 = null;
        try
        {
          // From here paramString1 names the ini file inside the asset directory, not the
          // directory.
          paramString1 = paramString1 + File.separator + "layout_info.ini";
          InputStream localInputStream2 = this.context.getAssets().open(paramString1);
          localInputStream1 = localInputStream2;
          if (localInputStream1 != null)
            localThemeInfoData = ThemeInfoData.parse(new IniSkin(localInputStream1));
          else
            return 8;
        }
        catch (IOException localIOException)
        {
        }
      }
    }
    else
    {
      // A package outside the assets is read from the file system.
      localThemeInfoData = SkinUtils.readPackageInfo(this.context, paramString1, false);
    }
    if (localThemeInfoData == null)
    {
      i = 8;
    }
    else
    {
      String str1 = SkinUtils.getDataDir(this.context).getAbsolutePath() + File.separator + "skin";
      int k = this.displayStyle;
      String str4;
      String str6;
      String str5;
      String str7;
      String str8;
      boolean bool = true;
      // bits 4-7 carry the current display style
      if (k > 0)
        paramInt = paramInt & 0xFFFFFF0F | k << 4;
      // Cases 17 and 33 install a layout package, 18 enables a theme, and 34 takes one layout out
      // of a theme package.
      switch (paramInt)
      {
      case 18:
        bool = handleEnableTheme(paramString1, paramBoolean, paramString2) == 0;
        break;
      // Replaces the installed theme with the default one and records its asset origin, then falls
      // through into case 17 to install the layout.
      case 33:
        str4 = str1 + File.separator + "theme";
        FileUtils.deleteFile(new File(str4));
        restoreDefault(this.defaultThemePath, str4);
        String str3 = str4 + File.separator + "theme_info.ini";
        appendToIni(str3, buildPackageInfo(true, this.defaultThemePath));
      case 17:
        bool = installLayoutInfo((ThemeInfoData)localThemeInfoData, paramString1, paramBoolean);

        break;
      case 34:
        // Unpacks the package into the skin root. The returned folder name locates the package's
        // "layout" directory, and str7 is the requested layout inside it.
        str6 = paramBoolean ? FileUtils.unZipFromAssets(this.context, paramString1, str1, true) : FileUtils.unZip(paramString1, str1, true);
        str5 = str1 + File.separator + str6;
        str7 = str5 + File.separator + "layout" + File.separator + paramString2;
        ThemeInfoData localThemeInfoData1 = SkinUtils.readLayoutInfo(this.context, paramString1, paramString2, paramBoolean);
        str8 = str1 + File.separator + "layout";

        String str9 = str8 + File.separator + "layout_info.ini";
        // Info of the currently installed layout, or null when there is none; its parent and id
        // decide what to replace.
        ThemeInfoData localThemeInfoData2 = ThemeInfoData.parse(new IniSkin(null, str9, false));
        // For a sub-layout with a new parent (or no installed layout), the parent folder from the
        // package becomes skin/layout and the sub-layout is copied into layout/<id>. With the same
        // parent, only the old and new sub-layout folders are replaced.
        if (localThemeInfoData1.isSubLayout())
        {
          String str10 = localThemeInfoData2 == null ? null : localThemeInfoData2.getParentName();
          String str11 = localThemeInfoData1.getParentName();
          if ((str10 == null) || (!str10.equals(str11))) {
            FileUtils.deleteFile(new File(str8));
            String str20 = str5 + File.separator + "layout" + File.separator + localThemeInfoData1.getParentName();
            new File(str20).renameTo(new File(str8));

            FileUtils.copyFile(str7, str8 + File.separator + localThemeInfoData1.getId(), true);
          }
          else
          {
            String str19 = str8 + File.separator + localThemeInfoData2.getId();

            FileUtils.deleteFile(new File(str19));
            str11 = str8 + File.separator + localThemeInfoData1.getId();
            FileUtils.deleteFile(new File(str11));
            FileUtils.copyFile(str7, str8 + File.separator + localThemeInfoData1.getId(), true);
          }

          String str17 = str8 + File.separator + "layout_info.ini";
          String str18 = str8 + File.separator + localThemeInfoData1.getId() + File.separator + "layout_info.ini";

          // The sub-layout's ini gets the PACKAGE_PATH line and is then moved over the top-level
          // layout_info.ini, so the layout directory is described by the sub-layout.
          appendToIni(str18, buildPackageInfo(paramBoolean, paramString1));

          new File(str18).renameTo(new File(str17));
        }
        else
        {
          // A full layout replaces skin/layout by a rename, and its ini gets the PACKAGE_PATH
          // line.
          FileUtils.deleteFile(new File(str8));

          new File(str7).renameTo(new File(str8));

          String str12 = str7 + File.separator + "layout_info.ini";
          String str13 = str8 + File.separator + "layout_info.ini";

          appendToIni(str13, buildPackageInfo(paramBoolean, paramString1));

          new File(str12).renameTo(new File(str13));

          // Removes any folder inside the new layout directory named after the previous layout's
          // id.
          if (localThemeInfoData2 != null) {
            String str14 = str8 + File.separator + localThemeInfoData2.getId();
            FileUtils.deleteFile(new File(str14));
          }
        }

        // Deletes what is left of the unpacked package.
        FileUtils.deleteFile(str5);
        break;
      default:
        bool = false;
      }
      // Only a successful install updates displayStyle, with the low four bits of the possibly
      // rewritten request.
      if (bool) {
        this.displayStyle = (paramInt & 0xF);
        i = 0;
      }
      else {
        i = 8;
      }
    }
    return i;
  }

  /**
   * Returns true only when a layout was put into skin/layout. If the installed layout isSameAs the
   * new one, nothing changes and false comes back. A sub-layout is first laid over a fresh copy of
   * the default layout, because copyFile then merges its files into that directory.
   */
  private boolean installLayoutInfo(ThemeInfoData paramThemeInfoData, String paramString, boolean paramBoolean)
  {
    if (DebugLog.isDebugLogging())
      DebugLog.i("SkinManager", "handleEnableLayout|LayoutInfo:: " + paramThemeInfoData.toString());
    boolean bool = false;
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(SkinUtils.getDataDir(this.context).getAbsolutePath());localStringBuilder.append(File.separator);localStringBuilder.append("skin");
    String str1 = localStringBuilder.toString();
    localStringBuilder.append(File.separator);localStringBuilder.append("layout");
    String str2 = localStringBuilder.toString();
    File localFile = new File(str2);
    if (!localFile.exists()) {
      localFile.mkdirs();
    }
    String str7 = null;
    // The layout_info.ini path of skin/layout; it is used for the comparison and for the fallback
    // at the end.
    String str3 = localStringBuilder.append(File.separator).append("layout_info.ini").toString();
    ThemeInfoData localThemeInfoData = ThemeInfoData.parse(new IniSkin(null, str3, false));
    if ((localThemeInfoData == null) || (!paramThemeInfoData.isSameAs(localThemeInfoData)))
    {
      boolean bool1 = paramThemeInfoData.isSubLayout();
      if (bool1) {
        FileUtils.deleteFile(str2);
        restoreDefault(this.defaultLayoutPath, str2);
      }
      if (paramBoolean){
        	if (paramString.endsWith(".il"))
        		str7 = FileUtils.unZipFromAssets(this.context, paramString, str1, true);
        	else 
        	{
        		FileUtils.deleteFile(new File(str2));
        		bool = true;
        	}
      }else
    	str7 = FileUtils.unZip(paramString, str1, true);
      // A null folder name means the unpack failed, and bool stays false. A full layout is moved
      // into place by a rename, and a failed rename deletes the unpacked folder.
      if (str7 != null)
      {
          if (bool1) {
            String str5 = str1 + File.separator + str7;
            bool = FileUtils.copyFile(str5, str2, true);
            FileUtils.deleteFile(str5);
          }
          else {
            FileUtils.deleteFile(str2);
            String str5 = str1 + File.separator + str7;
            File localFile1 = new File(str5);
            bool = localFile1.renameTo(new File(str2));
            if (!bool) {
              FileUtils.deleteFile(localFile1);
            }
          }

          // The PACKAGE_PATH line records where the layout came from, as asset or sdcard.
          String str9 = str2 + File.separator + "layout_info.ini";
          appendToIni(str9, buildPackageInfo(paramBoolean, paramString));
        }
        // On failure the default layout is restored and marked with its asset origin. This is
        // skipped when the default itself was being installed.
        if ((!bool) && (!paramString.equals(this.defaultLayoutPath)))
        {
          restoreDefault(this.defaultLayoutPath, str2);
          appendToIni(str3, buildPackageInfo(true, this.defaultLayoutPath));
        }
      }
    return bool;
  }

  /**
   * Used for a plain theme enable with no inner layout chosen; returns 0 or 8.
   */
  int enableTheme(String paramString, boolean paramBoolean) {
    return handleEnableTheme(paramString, paramBoolean, null);
  }

  /**
   * Returns 0 on success and 8 on failure. The currently installed theme info is the base for
   * comparison: theme_info.ini, then the legacy theme.ini, then the default asset package. Its
   * layout support also decides in installTheme whether an installed universal layout can stay.
   */
  private int handleEnableTheme(String paramString1, boolean paramBoolean, String paramString2)
  {
    // A theme change clears the display style, so the next layout request is taken as given.
    this.displayStyle = 0;

    String str1 = SkinUtils.getDataDir(this.context).getAbsolutePath() + File.separator + "skin";
    String str2 = str1 + File.separator;
    String str3 = str2 + "theme";
    String str4 = str3 + File.separator;
    ThemeInfo localThemeInfo2 = ThemeInfo.fromName(str4 + "theme_info.ini");
    if (localThemeInfo2 == null) {
      localThemeInfo2 = ThemeInfo.fromName(str4 + "theme.ini");
      if (localThemeInfo2 == null){
    	  ThemeInfo localThemeInfo6 = (ThemeInfo)SkinUtils.readAssetPackageInfo(this.context, this.defaultThemePath);
    	  localThemeInfo2 = localThemeInfo6;
      }
    }

    boolean bool1 = paramString1.endsWith(".it");
    ThemeInfo localThemeInfo1 = null;
    if (paramBoolean) {
      if (bool1) {
        ThemeInfo localThemeInfo5 = (ThemeInfo)SkinUtils.readAssetPackageInfo(this.context, paramString1);
        localThemeInfo1 = localThemeInfo5;
      }
      else
      {
        InputStream localInputStream = null;
        try
        {
          // For an asset directory, its theme_info.ini is read through a stream that is closed in
          // finally. An IOException leaves the info null, which returns 8.
          paramString1 = paramString1 + File.separator + "theme_info.ini";
          localInputStream = this.context.getAssets().open(paramString1);
          if (localInputStream != null){
        	ThemeInfo localThemeInfo7 = ThemeInfo.fromStream(localInputStream);
        	localThemeInfo1 = localThemeInfo7;
          }else {
              return 8;
          	}
        }catch (IOException localIOException){
        }
        finally{
        	if (localInputStream != null)
        		try {
        			localInputStream.close();
        		} catch (IOException localIOException3) {
        		}
        }
      }
    }
    else
    {
      ThemeInfo localThemeInfo3 = (ThemeInfo)SkinUtils.readPackageInfo(this.context, paramString1, false);
      localThemeInfo1 = localThemeInfo3;
    }

    if (localThemeInfo1 == null){
    	return 8;
    }else {
    	File localFile = new File(str3);
    	if (!localFile.exists())
    		localFile.mkdirs();
    }

    // Re-enabling the installed theme is refused unless its update flag is 1 or its version
    // differs. For example, the same theme at 5.0 on both sides with flag 0 returns 8.
    if ((localThemeInfo1.isSameAs(localThemeInfo2)) && (localThemeInfo1.getUpdateFlag() != 1) && (localThemeInfo1.getVersion() == localThemeInfo2.getVersion()))
      return 8;
    String str7 = str2 + "layout";
    boolean bool2 = false;
    // An asset directory that is not an .it package deletes the installed theme. The installed
    // layout is also deleted when the current theme's layout support is NO_REPLACE or
    // INTERNAL_REPLACE.
    if ((paramBoolean) && (!bool1)) {
      FileUtils.deleteFile(new File(str3));
      if (localThemeInfo2 != null){
        switch (localThemeInfo2.getLayoutSupport()){
        case NO_REPLACE:
        case INTERNAL_REPLACE:
          FileUtils.deleteFile(str7);
          break;
        }
      }
    }else{
    	bool2 = installTheme(localThemeInfo1, localThemeInfo2.getLayoutSupport(), paramString1, paramString2, paramBoolean);

    }
    return bool2 ? 0 : 8;
  }

  /**
   * Unpacks the theme package into the skin root, settles the layout according to the new theme's
   * layout support, then renames the unpacked folder to skin/theme. Returns true only if both the
   * layout step and the theme rename succeed. paramLayoutSupport is the layout support of the
   * theme being replaced.
   */
  private boolean installTheme(ThemeInfo paramThemeInfo, ThemeInfo.LayoutSupport paramLayoutSupport, String paramString1, String paramString2, boolean paramBoolean) {
    String str1 = SkinUtils.getDataDir(this.context).getAbsolutePath() + File.separator + "skin";
    String str2 = str1 + File.separator + "layout";
    String str3 = str1 + File.separator + "theme";
    String str4 = paramBoolean ? FileUtils.unZipFromAssets(this.context, paramString1, str1, true) : FileUtils.unZip(paramString1, str1, true);
    String str5 = str1 + File.separator + str4 + File.separator + "layout";
    boolean bool = true;
    switch (paramThemeInfo.getLayoutSupport()) {
    case INTERNAL_REPLACE:
      String str10 = null;
      // Chooses the inner layout: paramString2 if given, else the first of getInnerLayouts, else
      // the first entry File.list returns for the package's layout directory, whose order
      // File.list does not define.
      if (TextUtils.isEmpty(paramString2)) {
        String[] arrayOfString = paramThemeInfo.getInnerLayouts();
        if ((arrayOfString != null) && (arrayOfString.length > 0)) {
          str10 = str5 + File.separator + arrayOfString[0];
        }
        else {
          File localFile4 = new File(str5);
          if ((localFile4.exists()) && (localFile4.isDirectory())) {
            String[] arrayOfString2 = localFile4.list();
            if (arrayOfString2 != null)
              str10 = str5 + File.separator + arrayOfString2[0];
          }
        }
      }
      else {
        str10 = str5 + File.separator + paramString2;
      }
      // If no inner layout was found, skin/layout is left untouched and only the package's layout
      // directory is removed.
      if (str10 != null) {
        String str11 = str10 + File.separator + "layout_info.ini";
        ThemeInfoData localThemeInfoData1 = ThemeInfoData.parse(new IniSkin(null, str11, false));
        boolean bool2 = localThemeInfoData1.isSubLayout();
        String str17 = str10;
        // For a sub-layout, its parent folder becomes skin/layout, and the sub-layout is copied in
        // after the rename.
        if (bool2) {
          str10 = str5 + File.separator + localThemeInfoData1.getParentName();
        }
        File localFile3 = new File(str2);
        FileUtils.deleteFile(localFile3);
        File localFile4 = new File(str10);
        String str12 = str10 + File.separator + "layout_info.ini";
        // The PACKAGE_PATH line is appended before the rename so it moves along with the folder.
        appendToIni(str12, buildPackageInfo(paramBoolean, paramString1));
        bool = localFile4.renameTo(localFile3);

        if (bool2) {
          String str13 = str17;
          if (!str13.equalsIgnoreCase(str10)) {
            String str14 = str5 + File.separator + localThemeInfoData1.getId();
            FileUtils.deleteFile(new File(str14));
            String str15 = str2 + File.separator + localThemeInfoData1.getId();
            FileUtils.copyFile(str13, str15, true);
          }
          // As in handleEnableLayout, the sub-layout's ini is stamped and moved over the top-level
          // layout_info.ini.
          String str15 = str2 + File.separator + "layout_info.ini";
          String str16 = str2 + File.separator + localThemeInfoData1.getId() + File.separator + "layout_info.ini";
          appendToIni(str16, buildPackageInfo(paramBoolean, paramString1));
          File localFile5 = new File(str16);
          localFile5.renameTo(new File(str15));
        }
      }
      FileUtils.deleteFile(str5);
      break;
    // A theme that does not replace layouts removes the installed layout directory.
    case NO_REPLACE:
      File localFile2 = new File(str2);
      FileUtils.deleteFile(localFile2);
      break;
    // A universal theme keeps the installed layout only when the previous theme was also
    // universal. Otherwise the default layout is restored and stamped.
    case UNIVERSAL_REPALCE:
      if (paramLayoutSupport != ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE) {
        File localFile1 = new File(str2);
        FileUtils.deleteFile(localFile1);
        restoreDefault(this.defaultLayoutPath, str2);
        String str6 = str2 + File.separator + "layout_info.ini";
        appendToIni(str6, buildPackageInfo(true, this.defaultLayoutPath));
      }
      break;
    }
    File localFile3 = new File(str3);
    FileUtils.deleteFile(localFile3);

    String str7 = str1 + File.separator + str4;
    String str8 = str7 + File.separator + "theme_info.ini";
    // Stamped before the rename, for the same reason as the layout ini.
    appendToIni(str8, buildPackageInfo(paramBoolean, paramString1));

    File localFile4 = new File(str7);
    boolean bool3 = localFile4.renameTo(localFile3);
    // If the rename fails, the unpacked folder is deleted and the default theme is restored, and
    // the method still returns false.
    if (!bool3) {
      FileUtils.deleteFile(localFile4);
      restoreDefault(this.defaultThemePath, str3);
      String str9 = str3 + File.separator + "theme_info.ini";
      appendToIni(str9, buildPackageInfo(true, this.defaultThemePath));
    }

    return (bool3) && (bool);
  }

  /**
   * Unpacks an asset package into the parent of paramString2 and renames the unpacked folder to
   * paramString2. For example, (defaultThemePath, ".../skin/theme") unpacks into ".../skin". The
   * rename result is not checked.
   */
  private void restoreDefault(String paramString1, String paramString2) {
    File localFile = new File(paramString2);
    String str1 = localFile.getParent();
    String str2 = FileUtils.unZipFromAssets(this.context, paramString1, str1, true);
    String str3 = str1 + File.separator + str2;
    File localFile2 = new File(str3);
    localFile2.renameTo(localFile);
  }

  /**
   * paramBoolean2 drops layoutInfo, resets themeSkinLoader and empties skinStore. paramBoolean1
   * drops themeInfo, resets layoutSkinLoader and clears the symbol cache. Nulling an info makes
   * the next load's isSameAs test fail, so that part is rebuilt.
   */
  private void clearCache(boolean paramBoolean1, boolean paramBoolean2) {
    if (DebugLog.isDebugLogging())
      DebugLog.e("SkinManager", "clearCache , clearTheme : " + paramBoolean1 + " , clearLayout : " + paramBoolean2);
    if (paramBoolean2) {
      this.layoutInfo = null;
      if (this.themeSkinLoader != null) {
        this.themeSkinLoader.reset();
      }
      if (this.skinStore != null) {
        this.skinStore.clearAll();
      }
    }
    if (paramBoolean1) {
      this.themeInfo = null;
      if (this.layoutSkinLoader != null) {
        this.layoutSkinLoader.resetLayout();
      }
      if (this.symbolProvider != null)
        this.symbolProvider.clearCache();
    }
  }

  /**
   * Locks the singleton, a monitor different from themeLock and layoutLock.
   */
  public final void clearCacheSafely(boolean paramBoolean1, boolean paramBoolean2)
  {
    synchronized (instance) {
      clearCache(paramBoolean1, paramBoolean2);
    }
  }

  /**
   * paramBoolean1 reads from the assets, and paramBoolean2 is the landscape flag. Returns true
   * only when a different theme info was read and installed in memory. A legacy theme builds the
   * layout-side objects itself (theme loader, skin store, symbols); a new-format theme loads only
   * the layout skin loader and symbols and leaves the layout to loadLayout.
   */
  private boolean loadThemeSkin(String paramString, boolean paramBoolean1, boolean paramBoolean2) {
    InputStream localInputStream1 = null;
    boolean bool1 = introduceLegacy();
    this.legacyTheme = false;
    String str1 = paramString + File.separator;
    String str2 = str1 + "theme_info.ini";
    String str3 = str1 + "theme.ini";
    if (paramBoolean1) {
      try {
        // theme_info.ini is tried first; only if that fails is theme.ini opened, which marks the
        // theme as legacy.
        localInputStream1 = this.context.getAssets().open(str2);
      } catch (IOException localIOException1) {
        try {
          localInputStream1 = this.context.getAssets().open(str3);
          this.legacyTheme = true;
        } catch (IOException localIOException3) {
          localInputStream1 = null;
        }
      }
    } else {
      try {
        localInputStream1 = new FileInputStream(str2);
      } catch (FileNotFoundException localFileNotFoundException) {
        try {
          localInputStream1 = new FileInputStream(str3);
          this.legacyTheme = true;
        } catch (FileNotFoundException localFileNotFoundException2) {
          localInputStream1 = null;
        }
      }
    }

    ThemeInfo localThemeInfo2 = ThemeInfo.fromStream(localInputStream1);
    FileUtils.closeQuietly(localInputStream1);
    boolean bool2 = false;
    if ((localThemeInfo2 == null) || (!localThemeInfo2.isSameAs(this.themeInfo))) {
      this.themeInfo = localThemeInfo2;
      if (this.themeInfo != null) {
        this.themeInfo.setPath(paramString);
        this.themeInfo.setFromAssets(paramBoolean1);
        if (this.legacyTheme) {
          this.platform = this.themeInfo.getPlatform();
          if (this.themeSkinLoader == null) {
            this.themeSkinLoader = new ThemeSkinLoader(this.context);
          }
          else {
            this.themeSkinLoader.reset();
          }
          this.themeSkinLoader.load(this.themeInfo, paramString, paramBoolean1, paramBoolean2);
          if (this.skinStore == null) {
            this.skinStore = new SkinStoreImpl(this.context, this);
          }
          else {
            this.skinStore.clearAll();
          }

          this.skinStore.ensureLayouts(paramBoolean2);

          if (this.layoutSkinLoader == null) {
            this.layoutSkinLoader = new LayoutSkinLoader(this.context);
          }
          else {
            this.layoutSkinLoader.resetLayout();
          }

          if (this.symbolProvider == null) {
            this.symbolProvider = new ThemeSymbolProvider(this.context);
          } else {
            this.symbolProvider.clearCache();
          }
          this.symbolProvider.prepareData(paramBoolean2);
          this.symbolProvider.loadSymbols(paramBoolean2);
       
        }
        else{
        	if (this.layoutSkinLoader == null)
        		this.layoutSkinLoader = new LayoutSkinLoader(this.context);
        	else
        		this.layoutSkinLoader.resetLayout();

          this.layoutSkinLoader.load(this.themeInfo, paramString, paramBoolean1, paramBoolean2);
        	
        	if (this.symbolProvider == null)
        		this.symbolProvider = new ThemeSymbolProvider(this.context);
        	else
        		this.symbolProvider.clearCache();

        	this.symbolProvider.prepareData(paramBoolean2);
        	this.symbolProvider.loadSymbols(paramBoolean2);
        }
        // When the legacy test changes between themes, the shared symbol data is released.
        if (bool1 != introduceLegacy()) {
          SymbolDataManager.getInstance().releaseSymbols();
        }
        bool2 = true;
      }
      else {
        // If no theme info could be read, symbols are still loaded for the orientation and the
        // method returns false.
        if (this.symbolProvider == null)
          this.symbolProvider = new ThemeSymbolProvider(this.context);
        this.symbolProvider.loadSymbols(paramBoolean2);
      }
    }
    else
    {
      // Same theme: the loaders exist from the load that cached themeInfo and are reloaded only
      // for the given orientation.
      if (this.legacyTheme) {
        this.themeSkinLoader.load(this.themeInfo, paramString, paramBoolean1, paramBoolean2);

        this.skinStore.ensureLayouts(paramBoolean2);

        this.symbolProvider.prepareData(paramBoolean2);
        this.symbolProvider.loadSymbols(paramBoolean2);
      }
      else{
    	 this.layoutSkinLoader.load(this.themeInfo, paramString, paramBoolean1, paramBoolean2);
        this.symbolProvider.prepareData(paramBoolean2);
        this.symbolProvider.loadSymbols(paramBoolean2);
      }
        
    }

    return bool2;
  }

  /**
   * Returns true only when the layout info differs from the cached one. When the ini cannot be
   * opened, a null stream goes to IniSkin, and a null parse returns false.
   */
  private boolean loadLayout(String paramString, boolean paramBoolean1, boolean paramBoolean2) {
    if (DebugLog.isDebugLogging()) {
      DebugLog.d("SkinManager", "begin load layout : " + paramString);
    }
    InputStream localInputStream1 = null;
    ThemeInfoData localThemeInfoData = null;
    String str = paramString + File.separator + "layout_info.ini";
    if (paramBoolean1) {
      try {
        InputStream localInputStream2 = this.context.getAssets().open(str);
        localInputStream1 = localInputStream2;
      } catch (IOException localIOException) {
      }
    } else
      try {
        localInputStream1 = new FileInputStream(str);
      } catch (FileNotFoundException localFileNotFoundException) {
      }
    localThemeInfoData = ThemeInfoData.parse(new IniSkin(localInputStream1));
    if (localThemeInfoData == null)
      return false;
    if (localThemeInfoData.isSameAs(this.layoutInfo)) {
      DebugLog.d("SkinManager", "load layout is the same");
      // Same layout: themeSkinLoader and skinStore exist from the load that set layoutInfo, so
      // only this orientation is reloaded.
      this.themeSkinLoader.load(localThemeInfoData, paramString, paramBoolean1, paramBoolean2);
      this.skinStore.ensureLayouts(paramBoolean2);
    } else {
      DebugLog.d("SkinManager", "load layout really");
      // A new layout replaces the cached info and sets platform, then rebuilds or resets
      // themeSkinLoader and skinStore before ensuring layouts.
      this.layoutInfo = localThemeInfoData;
      this.layoutInfo.setPath(paramString);
      this.layoutInfo.setFromAssets(paramBoolean1);
      this.platform = this.layoutInfo.getPlatform();

      if (this.themeSkinLoader == null) {
        this.themeSkinLoader = new ThemeSkinLoader(this.context);
      }
      else {
        this.themeSkinLoader.reset();
      }
      this.themeSkinLoader.load(this.layoutInfo, paramString, paramBoolean1, paramBoolean2);
      if (this.skinStore == null) {
        this.skinStore = new SkinStoreImpl(this.context, this);
      }
      else {
        this.skinStore.clearAll();
      }
      this.skinStore.ensureLayouts(paramBoolean2);

      return true;
    }

    return false;
  }

  /**
   * Job 17. Under layoutLock it loads the layout index, then prepares the parser, then frees the
   * layout ini when the store reports that this is allowed. It does not notify waiters.
   */
  void handleLoadLayoutIndex(boolean paramBoolean) {
    synchronized (this.layoutLock) {
      this.skinStore.loadLayoutIndex(paramBoolean);
      LayoutParserManager.getInstance().prepare(paramBoolean);
      if (this.skinStore.canFreeLayoutIni()) {
        if (DebugLog.isDebugLogging())
          DebugLog.i("SkinManager", "free layout ini memory");
        this.skinStore.freeLayoutIni();
      }
    }
  }

  /**
   * Job 8, the start-up check. If settings hold a theme id, its first comma-separated part names a
   * folder under skin. For example, "abc,def" gives skin/abc. That folder is moved to skin/theme,
   * or deleted if the rename fails, and the id is cleared. It then refreshes the installed layout
   * and theme from the asset manifests, or installs defaults.
   */
  void handleCheckSkinUpdate() {
    String str1 = Settings2.getThemeId();
    String str2 = resolveSkinPath("theme");
    File localFile1 = new File(str2);
    boolean bool = false;
    if (str1 != null) {
      String str3 = resolveSkinPath(SkinUtils.split(str1, ',')[0]);
      File localFile2 = new File(str3);
      if ((localFile2.exists()) && (localFile2.isDirectory())) {
        if (!localFile2.renameTo(localFile1))
          FileUtils.deleteFile(localFile2);
        else
          bool = true;
      }
      Settings2.setThemeId(null);
      Settings2.commit();
    }
    ThemeData localThemeData = ThemeData.readIni(str2 + File.separator + "theme.ini");
    // nothing to check for an old-format theme of type 0 or a theme moved in above
    if (((localThemeData != null) && (localThemeData.getType() == 0)) || (bool)) {
      return;
    }
    String str4 = resolveSkinPath("layout");
    // With no layout directory and a last version from 1 to 1152, a fixed layout package from the
    // assets is installed.
    if ((!new File(str4).exists()) && (Settings2.getLastVersion() > 0) && (Settings2.getLastVersion() <= 1152)) {
      ThemeInfoData localThemeInfoData1 = (ThemeInfoData)SkinUtils.readAssetPackageInfo(this.context, "skin/layout/package/layout_nostalgia.il");
      if (localThemeInfoData1 != null)
        installLayoutInfo(localThemeInfoData1, "skin/layout/package/layout_nostalgia.il", true);
    } else {
      String str5 = resolveSkinPath("layout") + File.separator + "layout_info.ini";
      ThemeInfoData localThemeInfoData2 = ThemeInfoData.parse(new IniSkin(null, str5, false));
      // An installed layout of type 0 is reinstalled from the assets when the manifest lists a
      // nonzero version that differs from it. For example, manifest 2.0 against installed 1.5
      // reinstalls it. A layout of another type, or one that cannot be read, leads to
      // installDefaultSkin.
      if ((localThemeInfoData2 != null) && (localThemeInfoData2.getType() == 0)) {
        SkinManifest localSkinManifest1 = new SkinManifest(this.context, "skin/layout/package/layoutmanifest.ini", "Layout_Manifest");
        float f1 = localSkinManifest1.getVersion(localThemeInfoData2.getId());
        if ((f1 != 0.0F) && (f1 != localThemeInfoData2.getVersion()))
          installLayoutInfo((ThemeInfoData)SkinUtils.readAssetPackageInfo(this.context, localSkinManifest1.getPath(localThemeInfoData2.getId())), localSkinManifest1.getPath(localThemeInfoData2.getId()), true);
      } else {
        installDefaultSkin();
      }
    }
    String str6 = resolveSkinPath("theme");
    String str7 = str6 + File.separator + "theme_info.ini";
    ThemeInfo localThemeInfo = ThemeInfo.fromName(str7);
    // The theme is treated the same way. A theme that is missing or not of type 0 is reset to the
    // default and stamped, and the stored theme id is cleared.
    if ((localThemeInfo != null) && (localThemeInfo.getType() == 0)) {
      SkinManifest localSkinManifest2 = new SkinManifest(this.context, "skin/theme/package/thememanifest.ini", "Theme_Manifest");
      float f2 = localSkinManifest2.getVersion(localThemeInfo.getId());
      if ((f2 != 0.0F) && (f2 != localThemeInfo.getVersion()))
        installTheme((ThemeInfo)SkinUtils.readAssetPackageInfo(this.context, localSkinManifest2.getPath(localThemeInfo.getId())), localThemeInfo.getLayoutSupport(), localSkinManifest2.getPath(localThemeInfo.getId()), null, true);
    } else {
      Settings2.setThemeId(null);
      FileUtils.deleteFile(str6);
      restoreDefault(this.defaultThemePath, str6);
      appendToIni(str7, buildPackageInfo(true, this.defaultThemePath));
    }
  }

  /**
   * Job 10. It loads one layout when the tag exists and is not yet initialized. It notifies in
   * every case, so getLayout wakes and checks again.
   */
  void handleLoadLayoutData(String paramString, boolean paramBoolean) {
    synchronized (this.layoutLock) {
      TreeMap localTreeMap = this.skinStore.getLayouts(paramBoolean);
      if ((localTreeMap != null) && (!localTreeMap.isEmpty())) {
        LayoutData localLayoutData = (LayoutData)localTreeMap.get(paramString);
        if ((localLayoutData != null) && (!localLayoutData.isInitialized())) {
          this.skinStore.loadLayoutData(paramString, paramBoolean);
          if (DebugLog.isDebugLogging())
            DebugLog.i("SkinManager", "handle LoadLayoutData finish and notify|tag|land: " + paramString + " " + paramBoolean);
        }
      }
      this.layoutLock.notifyAll();
    }
  }

  /**
   * Job 11. Parses and loads the switch menu once per orientation, then wakes getPanelStyle.
   */
  void handleLoadSwitchMenu(boolean paramBoolean) {
    synchronized (this.layoutLock) {
      if (!this.skinStore.isMenuLoaded(paramBoolean)) {
        this.skinStore.parseSwitchMenu(paramBoolean);
        this.skinStore.loadSwitchMenu(paramBoolean);
        if (DebugLog.isDebugLogging())
          DebugLog.i("SkinManager", "handle LoadSwitchMenu finish and notify|tag|land:  " + paramBoolean);
      }
      this.layoutLock.notifyAll();
    }
  }

  /**
   * Job 12. The edit menu, the same way, for getKeyStyle.
   */
  void handleLoadEditMenu(boolean paramBoolean) {
    synchronized (this.layoutLock) {
      if (!this.skinStore.isMenuEditLoaded(paramBoolean)) {
        this.skinStore.parseEditMenu(paramBoolean);
        this.skinStore.loadEditMenu(paramBoolean);
        if (DebugLog.isDebugLogging())
          DebugLog.i("SkinManager", "handle LoadEditMenu finish and notify|tag|land:  " + paramBoolean);
      }
      this.layoutLock.notifyAll();
    }
  }

  /**
   * Job 14. The balloons, for getBalloon.
   */
  void handleLoadBalloonData(boolean paramBoolean) {
    synchronized (this.layoutLock) {
      if (!this.skinStore.isBalloonLoaded(paramBoolean)) {
        this.skinStore.parseBalloons(paramBoolean);
        this.skinStore.loadBalloons(paramBoolean);
        if (DebugLog.isDebugLogging())
          DebugLog.i("SkinManager", "handle LoadBalloonData finish and notify|tag|land:  " + paramBoolean);
      }
      this.layoutLock.notifyAll();
    }
  }

  /**
   * Job 16. The composing panels, for getStyleData.
   */
  void handleLoadComposingData(boolean paramBoolean) {
    synchronized (this.layoutLock) {
      if (!this.skinStore.isComposingLoaded(paramBoolean)) {
        this.skinStore.parseComposing(paramBoolean);
        this.skinStore.loadComposing(paramBoolean);
      }
      this.layoutLock.notifyAll();
    }
  }

  /**
   * Queues job 3 while holding themeLock, then waits up to 10 s. handleLoadSkin needs the same
   * monitor, so it can start only once wait releases it. The method returns on notify, on timeout
   * or on interrupt.
   */
  private void waitForSkin() {
    synchronized (this.themeLock) {
      WorkThreadManager.executeTaskInBackground(obtainTask(3, false));
      try {
        this.themeLock.wait(10000L);
      } catch (InterruptedException localInterruptedException) {
        localInterruptedException.printStackTrace();
      }
    }
  }

  /**
   * Runs only when neither skin/layout nor skin/theme exists. It installs a fixed theme package
   * from the assets and stores its id. From the package's layout infos it picks the last one whose
   * name equals the first inner layout, or the first info when no inner layouts are listed. It
   * stores that layout id and the pair "themeId,layoutId".
   */
  final void installDefaultSkin() {
    String str1 = resolveSkinPath("layout");
    String str2 = resolveSkinPath("theme");
    if ((new File(str1).exists()) || (new File(str2).exists())) {
      return;
    }
    str1 = "skin/theme/package/theme_xiaomi.it";
    ThemeInfo localThemeInfo = (ThemeInfo)SkinUtils.readAssetPackageInfo(this.context, str1);
    installTheme(localThemeInfo, localThemeInfo.getLayoutSupport(), str1, null, true);

    Settings2.setThemeId(localThemeInfo.getId());

    List localList = SkinUtils.readLayoutInfos(this.context, str1, true);
    String[] arrayOfString = localThemeInfo.getInnerLayouts();
    ThemeInfoData localThemeInfoData1 = null;
    if ((localList != null) && (!localList.isEmpty())) {
      Iterator localIterator = localList.iterator();
      if ((arrayOfString != null) && (arrayOfString.length > 0)) {
        while (localIterator.hasNext()) {
          ThemeInfoData localThemeInfoData3 = (ThemeInfoData)localIterator.next();
          String str3 = localThemeInfoData3.getName();
          if ((str3 != null) && (str3.equals(arrayOfString[0]))) {
            localThemeInfoData1 = localThemeInfoData3;
          }
        }
      }
      else {
        localThemeInfoData1 = (ThemeInfoData)localList.get(0);
      }

    }
    if (localThemeInfoData1 != null)
      Settings2.setLayoutId(localThemeInfoData1.getId());

    if ((localThemeInfo != null) && (localThemeInfoData1 != null))
      Settings2.setUsedInnerThemeInfo(localThemeInfo.getId() + "," + localThemeInfoData1.getId());
  }

  /**
   * Job 3. Under themeLock it loads the theme from skin/theme, or the default asset theme when
   * neither theme_info.ini nor theme.ini is installed. Unless the theme is legacy, it loads the
   * layout from skin/layout, or the default asset layout when layout_info.ini is missing. If
   * either changed, it resets PaintCreator, then prepares symbol files and wakes every waiter on
   * themeLock.
   */
  final void handleLoadSkin()
  {
    synchronized (this.themeLock) {
      boolean bool = ImeEnvironment.getInstance().isScreenLandscape();
      boolean i = false;
      String str1 = resolveSkinPath("theme");
      String str2 = str1 + File.separator;
      ThemeInfo localThemeInfo1 = ThemeInfo.fromName(str2 + "theme_info.ini");
      if (localThemeInfo1 == null) {
        ThemeData localThemeData = ThemeData.readIni(str2 + "theme.ini");
        if (localThemeData == null) {
          if (!TextUtils.isEmpty(this.defaultThemePath))
          {
            // With no default theme path, only the symbols are loaded, in landscape, and nothing
            // is marked changed.
            i = loadThemeSkin(this.defaultThemePath, true, bool);
          }else {
            if (this.symbolProvider == null)
            {
              this.symbolProvider = new ThemeSymbolProvider(this.context);
            }
            this.symbolProvider.loadSymbols(true);
          }
        } else
          i = loadThemeSkin(str1, false, bool);
      }else
        i = loadThemeSkin(str1, false, bool);

      if (!this.legacyTheme) {
        String str3 = resolveSkinPath("layout");
        String str4 = str3 + File.separator + "layout_info.ini";
        ThemeInfoData localThemeInfoData = ThemeInfoData.parse(new IniSkin(null, str4, false));
        if (localThemeInfoData == null) {
          if (loadLayout(this.defaultLayoutPath, true, bool))
            i = true;
        } else if (loadLayout(str3, false, bool)) {
          i = true;
        }
      }

      if (i) {
        PaintCreator.reset();
      }

      SymbolDataManager.getInstance().prepareSymbolFiles(this.context, bool);

      DebugLog.i("SkinManager", "handleLoadSkin finish and notify");
      this.themeLock.notifyAll();
    }
  }

  /**
   * Returns the cached theme at once. With no theme but a loaded layout it returns null without
   * waiting. Otherwise it waits up to 10 s for a load and returns whatever themeInfo then holds,
   * which may be null.
   */
  public final ThemeInfo getThemeInfo()
  {
    synchronized (this.themeLock) {
      if (this.themeInfo != null) {
        return this.themeInfo;
      }
      if (this.layoutInfo != null) {
        return null;
      }
    }
    waitForSkin();

    return this.themeInfo;
  }

  /**
   * Returns at once only when an existing store has the layouts for the current orientation. A
   * missing store is created empty and then filled like an unloaded one: job 3 is queued and the
   * caller waits up to 50 s under themeLock.
   */
  public final SkinStore getSkinStore() {
    synchronized (this.themeLock) {
      if (this.skinStore == null)
        this.skinStore = new SkinStoreImpl(this.context, this);
      else if (this.skinStore.isLayoutLoaded(ImeEnvironment.getInstance().isScreenLandscape()))
      {
    	  return this.skinStore;
      }
      WorkThreadManager.executeTaskInBackground(obtainTask(3, false));
      try
      {
        this.themeLock.wait(50000L);
      } catch (InterruptedException localInterruptedException) {
      }
      return this.skinStore;
    }
  }

  /**
   * Returns at once when the symbols are ready for the current orientation. Otherwise it queues
   * job 3 and waits up to 50 s, and may return null.
   */
  public final SymbolDataProvider getSymbolProvider() {
    synchronized (this.themeLock) {
      boolean flag = ImeEnvironment.getInstance().isScreenLandscape();
      if ((this.symbolProvider != null) && (this.symbolProvider.isSymbolReady(flag)))
      {
    	  return this.symbolProvider;
      }
      WorkThreadManager.executeTaskInBackground(obtainTask(3, false));
      try
      {
        this.themeLock.wait(50000L);
      } catch (InterruptedException localInterruptedException) {
      }
      return this.symbolProvider;
    }
  }

  public final LayoutSkinLoader getLayoutSkinLoader() {
    return this.layoutSkinLoader;
  }

  /**
   * When paramBoolean2 is set, layoutInfo and the store are cleared at once, on the caller's
   * thread, before job 13 runs refresh with both flags.
   */
  public final void reloadLayout(boolean paramBoolean1, boolean paramBoolean2) {
    if ((paramBoolean2) && (this.skinStore != null)) {
      this.layoutInfo = null;
      this.skinStore.reset();
    }
    SkinWorkTask localSkinWorkTask = obtainTask(13, false);
    localSkinWorkTask.setObj(null);
    localSkinWorkTask.setArg1(paramBoolean1 ? 1 : 0);
    localSkinWorkTask.setArg2(paramBoolean2 ? 1 : 0);
    WorkThreadManager.executeTaskInBackground(localSkinWorkTask);
  }

  /**
   * Holds themeLock across clear, settings refresh and reload. handleLoadSkin takes the same
   * monitor again, which Java allows for the thread already holding it, and it notifies as well.
   */
  public final void refresh(boolean paramBoolean1, boolean paramBoolean2)
  {
    synchronized (this.themeLock) {
      clearCache(paramBoolean1, paramBoolean2);
      Settings2.refreshSkinSettings();
      handleLoadSkin();
      this.themeLock.notifyAll();
    }
  }

  /**
   * True for a legacy theme with no info or a version below 4.2. For example, 4.0 gives true and
   * 4.2 gives false; a new-format theme always gives false.
   */
  public final boolean introduceLegacy()
  {
    return (this.legacyTheme) && ((this.themeInfo == null) || (this.themeInfo.getVersion() < 4.2F));
  }

  /**
   * Prefers the layout info. If neither is loaded, it waits up to 10 s and may return null.
   */
  public final ThemeData getActiveSkin()
  {
    synchronized (this.themeLock) {
      if (this.layoutInfo != null) {
        return this.layoutInfo;
      }
      if (this.themeInfo != null) {
        return this.themeInfo;
      }
    }
    waitForSkin();

    return this.layoutInfo == null ? this.themeInfo : this.layoutInfo;
  }

  /**
   * Blocks the caller until the layout is initialized. It queues job 10 right away and waits on
   * layoutLock, which releases the monitor so handleLoadLayoutData can run. It returns null for an
   * empty store, an unknown tag or an interrupt. skinStore must already exist.
   */
  @Override
  public final LayoutData getLayout(String paramString, boolean paramBoolean)
  {
    synchronized (this.layoutLock) {
      TreeMap localTreeMap = this.skinStore.getLayouts(paramBoolean);
      if ((localTreeMap == null) || (localTreeMap.isEmpty())) {
        return null;
      }
      LayoutData localLayoutData = (LayoutData)localTreeMap.get(paramString);
      if (localLayoutData == null)
        return null;
      if (!localLayoutData.isInitialized()) {
        SkinWorkTask localSkinWorkTask = obtainTask(10, false);
        SkinTaskParam localSkinTaskParam1 = new SkinTaskParam(this);
        localSkinTaskParam1.skinName = paramString;
        localSkinTaskParam1.forceReload = paramBoolean;
        localSkinWorkTask.setObj(localSkinTaskParam1);

        WorkThreadManager.executeTaskImmediatelyInBackground(localSkinWorkTask);
        while (!localLayoutData.isInitialized())
          try {
            this.layoutLock.wait();
          } catch (InterruptedException localInterruptedException) {
            return null;
          }
      }
      return localLayoutData;
    }
  }

  /**
   * Preloads everything for one orientation without waiting: a job 10 for each index tag not yet
   * initialized, then jobs 16, 11, 12, 14 and 17. One param object is shared by the later jobs. It
   * returns early when the index or layouts are missing.
   */
  @Override
  public final void reset(boolean paramBoolean) {
    TreeMap localTreeMap = this.skinStore.getLayouts(paramBoolean);
    AreaEventData localAreaEventData = this.skinStore.getIndexData(paramBoolean);
    if ((localAreaEventData == null) || (localTreeMap == null) || (localTreeMap.isEmpty()))
      return;
    ArrayList localArrayList = localAreaEventData.getTags();
    Iterator localIterator;
    SkinWorkTask localSkinWorkTask;
    String str;
    for (localIterator = localArrayList.iterator(); localIterator.hasNext(); ) { str = (String)localIterator.next();
      LayoutData localLayoutData = (LayoutData)localTreeMap.get(str);
      if (localLayoutData.isInitialized()) {
        continue;
      }
      // Each pass asks obtainTask again, so a job 10 still pending for an earlier tag is replaced
      // by a new task rather than overwritten.
      localSkinWorkTask = obtainTask(10, false);
      SkinTaskParam localSkinTaskParam1 = new SkinTaskParam(this);
      localSkinTaskParam1.skinName = str;
      localSkinTaskParam1.forceReload = paramBoolean;
      localSkinWorkTask.setObj(localSkinTaskParam1);
      WorkThreadManager.executeTaskInBackground(localSkinWorkTask);
    }

    localSkinWorkTask = obtainTask(16, false);
    SkinTaskParam localSkinTaskParam2 = new SkinTaskParam(this);
    localSkinTaskParam2.forceReload = paramBoolean;
    localSkinWorkTask.setObj(localSkinTaskParam2);

    WorkThreadManager.executeTaskInBackground(localSkinWorkTask);

    SkinWorkTask localSkinWorkTask2 = obtainTask(11, false);
    localSkinWorkTask2.setObj(localSkinTaskParam2);
    WorkThreadManager.executeTaskInBackground(localSkinWorkTask2);

    SkinWorkTask localSkinWorkTask3 = obtainTask(12, false);
    localSkinWorkTask3.setObj(localSkinTaskParam2);

    WorkThreadManager.executeTaskInBackground(localSkinWorkTask3);

    SkinWorkTask localSkinWorkTask4 = obtainTask(14, false);
    localSkinWorkTask4.setObj(localSkinTaskParam2);
    WorkThreadManager.executeTaskInBackground(localSkinWorkTask4);

    SkinWorkTask localSkinWorkTask5 = obtainTask(17, false);
    localSkinWorkTask5.setObj(localSkinTaskParam2);
    WorkThreadManager.executeTaskInBackground(localSkinWorkTask5);
  }

  /**
   * Waits for the composing panels of the orientation (job 16), then returns the cached panel for
   * the name. An interrupt returns null.
   */
  @Override
  public final PanelData getStyleData(String paramString, boolean paramBoolean)
  {
    synchronized (this.layoutLock) {
      if (!this.skinStore.isComposingLoaded(paramBoolean))
      {
        SkinWorkTask localSkinWorkTask = obtainTask(16, false);
        SkinTaskParam localSkinTaskParam = new SkinTaskParam(this);
        localSkinTaskParam.forceReload = paramBoolean;
        localSkinWorkTask.setObj(localSkinTaskParam);

        WorkThreadManager.executeTaskImmediatelyInBackground(localSkinWorkTask);
        while (!this.skinStore.isComposingLoaded(paramBoolean))
          try {
            this.layoutLock.wait();
          } catch (InterruptedException localInterruptedException) {
            return null;
          }
        return this.skinStore.getCachedComposing(paramString, paramBoolean);
      }
      return this.skinStore.getCachedComposing(paramString, paramBoolean);
    }
  }

  /**
   * Waits for the balloons (job 14) the same way, then returns the named balloon.
   */
  @Override
  public final BalloonData getBalloon(String paramString, boolean paramBoolean) {
    synchronized (this.layoutLock) {
      if (!this.skinStore.isBalloonLoaded(paramBoolean))
      {
        SkinWorkTask localSkinWorkTask = obtainTask(14, false);
        SkinTaskParam localSkinTaskParam = new SkinTaskParam(this);
        localSkinTaskParam.forceReload = paramBoolean;
        localSkinWorkTask.setObj(localSkinTaskParam);

        WorkThreadManager.executeTaskImmediatelyInBackground(localSkinWorkTask);
        while (!this.skinStore.isBalloonLoaded(paramBoolean))
          try
          {
            this.layoutLock.wait();
          } catch (InterruptedException localInterruptedException) {
            return null;
          }
        return this.skinStore.getCachedBalloon(paramString, paramBoolean);
      }
      return this.skinStore.getCachedBalloon(paramString, paramBoolean);
    }
  }

  /**
   * Waits for the switch menu (job 11), then returns it.
   */
  @Override
  public final MenuTypeSource getPanelStyle(boolean paramBoolean)
  {
    synchronized (this.layoutLock) {
      if (!this.skinStore.isMenuLoaded(paramBoolean))
      {
        SkinWorkTask localSkinWorkTask = obtainTask(11, false);
        SkinTaskParam localSkinTaskParam = new SkinTaskParam(this);
        localSkinTaskParam.forceReload = paramBoolean;
        localSkinWorkTask.setObj(localSkinTaskParam);

        WorkThreadManager.executeTaskImmediatelyInBackground(localSkinWorkTask);
        while (!this.skinStore.isMenuLoaded(paramBoolean))
          try
          {
            this.layoutLock.wait();
          } catch (InterruptedException localInterruptedException) {
            return null;
          }
        return this.skinStore.getMenuLayout(paramBoolean);
      }
      return this.skinStore.getMenuLayout(paramBoolean);
    }
  }

  /**
   * Waits for the edit menu (job 12), then returns it.
   */
  @Override
  public final MenuTypeSource getKeyStyle(boolean paramBoolean) {
    synchronized (this.layoutLock) {
      if (!this.skinStore.isMenuEditLoaded(paramBoolean))
      {
        SkinWorkTask localSkinWorkTask = obtainTask(12, false);
        SkinTaskParam localSkinTaskParam = new SkinTaskParam(this);
        localSkinTaskParam.forceReload = paramBoolean;
        localSkinWorkTask.setObj(localSkinTaskParam);

        WorkThreadManager.executeTaskImmediatelyInBackground(localSkinWorkTask);
        while (!this.skinStore.isMenuEditLoaded(paramBoolean))
          try
          {
            this.layoutLock.wait();
          } catch (InterruptedException localInterruptedException) {
            return null;
          }
        return this.skinStore.getMenuEdit(paramBoolean);
      }
      return this.skinStore.getMenuEdit(paramBoolean);
    }
  }

  /**
   * True for any legacy theme, or for an INTERNAL_REPLACE theme whose loaded layout is below
   * version 9.0. For example, a layout at 8.5 gives true.
   */
  public final boolean needsMigration()
  {
    return (this.legacyTheme) || ((this.themeInfo != null) && (this.layoutInfo != null) && (this.themeInfo.getLayoutSupport() == ThemeInfo.LayoutSupport.INTERNAL_REPLACE) && (this.layoutInfo.getVersion() < 9.0F));
  }

  public final boolean isPadPlatform()
  {
    return "androidpad".equals(this.platform);
  }

  /**
   * With no platform loaded yet, phone is assumed.
   */
  public final boolean isPhonePlatform()
  {
    return this.platform == null ? true : "android".equals(this.platform);
  }

  public final String getDefaultThemePath()
  {
    return this.defaultThemePath;
  }

  public final String getDefaultLayoutPath()
  {
    return this.defaultLayoutPath;
  }

  /**
   * Returns -1 when the absolute screen width is under 480 or the physical diagonal is under 6.
   * Otherwise the factor falls by diagonal band, landscape first and portrait second: 10 and up
   * gives 0.63 or 0.67, 7 up to 10 gives 0.78, and 6 up to 7 gives 0.86 or 0.93. For example,
   * width 800, diagonal 8, portrait gives 0.78.
   */
  public static float getScale(boolean paramBoolean)
  {
    ImeEnvironment localImeEnvironment = ImeEnvironment.getInstance();
    double d = localImeEnvironment.getPhysicalDiagonal();
    int i = localImeEnvironment.getAbsScreenWidth();

    float f = 0.86F;
    if ((i >= 480) && (d >= 6.0D))
    {
      if (paramBoolean) {
        if (d >= 10.0D)
          f = 0.63F;
        else if ((d >= 7.0D) && (d < 10.0D))
          f = 0.78F;
        else {
          f = 0.86F;
        }
      }
      else if (d >= 10.0D)
        f = 0.67F;
      else if ((d >= 7.0D) && (d < 10.0D))
        f = 0.78F;
      else {
        f = 0.93F;
      }
    }
    else {
      f = -1.0F;
    }
    return f;
  }

  /**
   * Appends the text to the end of the file. For a missing theme_info.ini it writes to theme.ini
   * in the same directory instead; 14 is the length of "theme_info.ini", so
   * ".../theme/theme_info.ini" becomes ".../theme/theme.ini". If neither exists, nothing is
   * written. Errors are printed, not thrown.
   */
  private static void appendToIni(String paramString1, String paramString2) {
    File localFile = new File(paramString1);
    if ((paramString1.endsWith("theme_info.ini")) && (!localFile.exists()))
    {
      String str = paramString1.subSequence(0, paramString1.length() - 14) + "theme.ini";
      localFile = new File(str);
      if (!localFile.exists()) {
        return;
      }
    }
    BufferedWriter localBufferedWriter = null;
    try {
      // Append mode keeps the existing ini lines, and the bytes use the platform default charset.
      localBufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(localFile, true)));
      localBufferedWriter.write(paramString2);
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    finally
    {
      if (localBufferedWriter != null)
        try {
          localBufferedWriter.close();
        } catch (IOException localIOException4) {
          localIOException4.printStackTrace();
        }
    }
  }

  /** FlyApp's start: the default theme and layout packages in the assets (same as init). */
  public final void initTheme(Context paramContext, String paramString1, String paramString2) {
    init(paramContext, paramString1, paramString2);
  }

  /** The skin whose files are being read: the layout when one is loaded, else the theme. */
  public final ThemeData getTheme() {
    return this.layoutInfo != null ? this.layoutInfo : this.themeInfo;
  }

  /**
   * Both orientation getters return the same object; no orientation is used.
   */
  public final ThemeData getLandscapeTheme() {
    return getTheme();
  }

  public final ThemeData getPortraitTheme() {
    return getTheme();
  }

  public final ThemeData getPrimaryTheme() {
    return getTheme();
  }

  /**
   * Returns the theme info directly, without waiting for a load.
   */
  public final ThemeData getSecondaryTheme() {
    return this.themeInfo;
  }

  /**
   * Can block for up to 10 s through getActiveSkin.
   */
  public final ThemeData getSkinInfo() {
    return getActiveSkin();
  }

  /** The skin the layout sizes scale with (its getScale(landscape)); waits while a reload has none. */
  public final ThemeData getSkinScale() {
    return getActiveSkin();
  }

  /** Height scale of the keyboard panel for the screen (see getScale). */
  public final float getHeightScale(boolean paramBoolean) {
    // Returns -1 on screens below the getScale thresholds.
    return getScale(paramBoolean);
  }

  public final float getPanelScale(boolean paramBoolean) {
    return getScale(paramBoolean);
  }

  /** Images of the layout skin; null until a layout is loaded. */
  public final ImageProvider getImageProvider() {
    return this.skinStore;
  }

  public final SkinBitmapCache getBitmapCache() {
    return SkinBitmapCache.getInstance();
  }

  public final LayoutSkinLoader getLayoutLoader() {
    return this.layoutSkinLoader;
  }

  /** Info of the loaded layout, the skin SkinStoreImpl reads images from. */
  public final ThemeData getForbidResult() {
    return this.layoutInfo;
  }

  public final SymbolDataProvider getSymbolDataProvider() {
    return getSymbolProvider();
  }

  public final ThemeInfo getCurrentTheme() {
    // Can block for up to 10 s and return null while only a layout is loaded.
    return getThemeInfo();
  }

  public final ThemeData getCurrentSkin() {
    return this.layoutInfo;
  }

  public final ThemeData getThemeData() {
    return getActiveSkin();
  }

  public final com.iflytek.inputmethod.newui.entity.data.SkinData getCurrentSkinData() {
    return getThemeInfo();
  }

  /** Directory of the installed theme. */
  public final String getCurrentThemePath() {
    return resolveSkinPath("theme");
  }

  /**
   * The path set by loadThemeSkin, which is the asset path when the default theme was loaded.
   * Falls back to the installed theme directory.
   */
  public final String getCurrentSkinPath() {
    ThemeInfo info = getThemeInfo();
    return info != null && info.getPath() != null ? info.getPath() : resolveSkinPath("theme");
  }

  /** Path of the layout the default theme carries inside its package. */
  public final String getInnerLayoutPath() {
    return this.defaultLayoutPath;
  }

  /** Info of the default theme package in the assets. */
  public final ThemeData getDefaultTheme() {
    // Read from the assets on each call; nothing is cached.
    return SkinUtils.readAssetPackageInfo(this.context, this.defaultThemePath);
  }

  /** Info of the default layout package in the assets. */
  public final ThemeData getDefaultLayout() {
    return SkinUtils.readAssetPackageInfo(this.context, this.defaultLayoutPath);
  }

  /** A theme installed by the user (not shipped in the assets: an unpacked shipped theme keeps PACKAGE_PATH "assert:..."). */
  public final boolean isCustomSkin() {
    ThemeInfo info = this.themeInfo;
    // String.valueOf turns a null package path into "null", so a theme that is not built in and
    // has no recorded origin counts as custom.
    return info != null && !info.isBuiltIn() && !String.valueOf(info.getPackagePath()).startsWith("assert:");
  }

  /**
   * A legacy theme of the old format, which has no frequently used symbols: loadThemeSkin releases
   * the symbols, which differ by this flag, when introduceLegacy changes.
   */
  public final boolean isSpecialSkin() {
    return introduceLegacy();
  }

  public final boolean isSymbolEnabled() {
    // True once any load has created the symbol provider, whether or not its symbols are ready.
    return this.symbolProvider != null;
  }

  /** A dark theme (TYPE 1). */
  public final boolean isNightMode() {
    ThemeInfo info = this.themeInfo;
    return info != null && info.getType() == 1;
  }

  /** The layout has a panel entry for the mode switch (its index lists more than one layout). */
  public final boolean hasPanelEntry() {
    SkinStoreImpl store = this.skinStore;
    if (store == null) {
      return false;
    }
    // Uses the current orientation's layouts without loading them, so it reports false until the
    // store has them.
    TreeMap layouts = store.getLayouts(ImeEnvironment.getInstance().isScreenLandscape());
    return layouts != null && layouts.size() > 1;
  }

  /** Keys may be pressed by sliding onto them only on pad layouts. */
  public final boolean supportsConditionalTouch() {
    return isPadPlatform();
  }

  /** Phone layouts are compact. */
  public final boolean isCompactLayout() {
    return isPhonePlatform();
  }

  /** Marks what changed (theme, layout) so the next refreshSkin reloads it. */
  public final void applyFlags(boolean paramBoolean1, boolean paramBoolean2) {
    // Only clears the caches; nothing is reloaded until the next load job.
    clearCacheSafely(paramBoolean1, paramBoolean2);
  }

  /** Reloads the skin in the background. */
  public final void refreshSkin() {
    requestReload();
  }

  /** Clears what the change touches and reloads; then the keyboard is told (theme_has_changed). */
  public final void applyChanges(final boolean paramBoolean1, final boolean paramBoolean2) {
    clearCacheSafely(paramBoolean1, paramBoolean2);
    // The broadcast is sent from the callback, so it depends on the job 3 task invoking
    // onComplete.
    reloadSkin(new SkinActionCallback() {
      @Override
      public void onComplete() {
        context.sendBroadcast(new android.content.Intent("theme_has_changed")
            .putExtra("com.iflytek.inputmethod.setting.theme", paramBoolean1)
            .putExtra("com.iflytek.inputmethod.setting.layout", paramBoolean2));
      }
    });
  }

  public final void notifyChanged(boolean paramBoolean1, boolean paramBoolean2) {
    applyChanges(paramBoolean1, paramBoolean2);
  }

  /** Listeners are not held, so there is nothing to remove. */
  public final void unregister(Object paramObject) {
  }

  /** Deletes an installed skin directory or package; the listener, if any, gets the result. */
  public final void removeSkin(String paramString, SkinResultListener paramSkinResultListener) {
    // Runs on the caller's thread. A null path counts as failure. The listener gets result type 5
    // with code 0 or 8.
    boolean bool = paramString != null && FileUtils.deleteFile(paramString);
    if (paramSkinResultListener != null) {
      com.iflytek.inputmethod.install.InstallResult localInstallResult = new com.iflytek.inputmethod.install.InstallResult();
      localInstallResult.resultCode = bool ? 0 : 8;
      paramSkinResultListener.onResult(5, localInstallResult);
    }
  }

  /** Installs a skin package (job 9). */
  public final void installSkin(String paramString, boolean paramBoolean, SkinResultListener paramSkinResultListener) {
    // Overloads the five-argument installSkin, which queues job 2; this three-argument form queues
    // job 9 through loadSkinData.
    loadSkinData(paramString, paramBoolean, paramSkinResultListener);
  }

  /** Installs a theme package (.it, job 6). */
  public final void installTheme(String paramString, boolean paramBoolean, SkinResultListener paramSkinResultListener) {
    // Public overload by parameter types; the private installTheme(ThemeInfo, ...) does the actual
    // unpacking.
    loadThemeTask(paramString, paramBoolean, paramSkinResultListener);
  }

  /** Installs a layout package (.il, job 4). */
  public final void installLayout(String paramString, boolean paramBoolean, SkinResultListener paramSkinResultListener) {
    updateSkin(paramString, paramBoolean, paramSkinResultListener);
  }

  /** Reloads the skin and calls back when done. */
  public final void post(SkinActionCallback paramSkinActionCallback) {
    reloadSkin(paramSkinActionCallback);
  }

  /** Serializes the skin jobs of SkinWorkTask. */
  static final Object lock = new Object();

  /** Job 1: enables a theme package (asset when paramBoolean). */
  final int loadSkin(String paramString, boolean paramBoolean) {
    // Returns 0 or 8, as handleEnableTheme does.
    return enableTheme(paramString, paramBoolean);
  }

  /** Job 2: enables a package of the given request type for the given skin id. */
  final int loadSkinFile(String paramString1, String paramString2, int paramInt, boolean paramBoolean) {
    // Returns 0 or 8; see handleEnableLayout for how paramInt is decoded.
    return handleEnableLayout(paramString1, paramString2, paramInt, paramBoolean);
  }

  /** Job 3: (re)loads the installed theme and layout. */
  final void clearSkinCache() {
    handleLoadSkin();
  }

  /** Job 8: start-up check of the installed skins. */
  final void reloadAll() {
    handleCheckSkinUpdate();
  }

  /** Job 10: resolves one layout. */
  final void applySkin(String paramString, boolean paramBoolean) {
    handleLoadLayoutData(paramString, paramBoolean);
  }

  /** Job 11: the switch menu. */
  final void refreshLayout(boolean paramBoolean) {
    handleLoadSwitchMenu(paramBoolean);
  }

  /** Job 12: the edit menu. */
  final void refreshKeyboard(boolean paramBoolean) {
    handleLoadEditMenu(paramBoolean);
  }

  /** Job 13: drops the named caches and reloads. */
  final void applySkinState(boolean paramBoolean1, boolean paramBoolean2) {
    refresh(paramBoolean1, paramBoolean2);
  }

  /** Job 14: the balloons. */
  final void refreshTheme(boolean paramBoolean) {
    handleLoadBalloonData(paramBoolean);
  }

  /** Job 16: the composing panels. */
  final void refreshImage(boolean paramBoolean) {
    handleLoadComposingData(paramBoolean);
  }

  /** Job 17: the layout index. */
  final void loadSkinSet(boolean paramBoolean) {
    handleLoadLayoutIndex(paramBoolean);
  }

  /**
   * Enables a layout package: paramString1 the package, paramString2 the layout in it, paramInt
   * the request type (see handleEnableLayout), paramBoolean an asset package (job 2).
   */
  public final void enableLayout(String paramString1, String paramString2, int paramInt, boolean paramBoolean, SkinResultListener paramSkinResultListener) {
    // Goes through obtainTask with cancel set, so an unfinished job 2 is cancelled.
    installSkin(paramString1, paramString2, paramInt, paramBoolean, paramSkinResultListener);
  }

  /** Loads an installed skin directory (job 9, not from the assets). */
  public final void loadSkinData(String paramString, SkinResultListener paramSkinResultListener) {
    loadSkinData(paramString, false, paramSkinResultListener);
  }

  /** Applies a downloaded theme package (same as enableTheme). */
  public final void applyTheme(String paramString, boolean paramBoolean, SkinResultListener paramSkinResultListener) {
    // Same path as enableTheme: queues job 1, and a null path is ignored.
    enableTheme(paramString, paramBoolean, paramSkinResultListener);
  }

  /** Enables a theme package (job 1). */
  public final void enableTheme(String paramString, boolean paramBoolean, SkinResultListener paramSkinResultListener) {
    loadSkin(paramString, paramBoolean, paramSkinResultListener);
  }
}
