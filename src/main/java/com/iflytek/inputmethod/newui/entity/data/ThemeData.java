package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.inputmethod.newui.entity.newparser.api.ResourceMapLoader;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.ThemeInfoParser;
import com.iflytek.inputmethod.newui.entity.newparser.impl.datasource.SkinDataSource;
import com.iflytek.inputmethod.newui.view.skin.IniSkin;

/**
 * Theme metadata parsed from a skin's THEME_INFO section.
 */
public class ThemeData extends BaseInfo implements SkinData {
   @Override
   public final boolean isAndroid() {
      boolean android;
      // Matches "android" in any letter case. A null package name gives false.
      if (this.packageName != null && this.packageName.equalsIgnoreCase("android")) {
         android = true;
      } else {
         android = false;
      }

      return android;
   }

   /**
    * Scale below 4 gives -1, from 4 up to but not including 8 gives 0, and 8 or more gives 1. NaN
    * fails both comparisons and also gives 1.
    */
   public int getScaleLevel() {
      int level;
      if (this.baseScale >= 4.0F && this.baseScale < 8.0F) {
         level = 0;
      } else if (this.baseScale < 4.0F) {
         level = -1;
      } else {
         level = 1;
      }

      return level;
   }

   /**
    * Returns null whenever the skin reports isLoaded() true. Parsing happens only in the other
    * branch.
    */
   public static ThemeData load(String path) {
      IniSkin skin = new IniSkin(null, path, false);
      ThemeData theme;
      if (!skin.isLoaded()) {
         ResourceMapLoader loader = new SkinDataSource();
         ThemeInfoParser parser = new ThemeInfoParser();
         theme = (ThemeData)parser.parseMaps(loader.loadMap(skin, "THEME_INFO"), null);
      } else {
         theme = null;
      }

      return theme;
   }

   /** PLATFORM of the info file ("pad", "phone"...). */
   protected String platform;
   protected String author;
   /** PREVIEW: image name of the preview inside the package. */
   protected String preview;
   /** PACKAGE_PATH: "assert:&lt;asset path&gt;" or "sdcard:&lt;file path&gt;" of the package. */
   protected String packagePath;
   /** TYPE of the skin. */
   protected int type;
   /** CHANNEL: 0 for skins shown in the theme list. */
   protected int channel;
   /** Version of the skin data format (the VERSION key of the info ini). */
   protected float dataVersion;
   /** The theme is the orientation-specific (landscape) one. */
   protected boolean landscape;
   /** The package came from the app's assets. */
   protected boolean fromAssets;
   /** Spec pack: a folder of images for this device model inside the skin. */
   protected String specPackName;

   private static final String ASSET_PREFIX = "assert:";

   /** Info of an unpacked skin at path: its theme_info.ini or layout_info.ini. */
   public static ThemeData readIni(String path) {
      java.io.File file = new java.io.File(path);
      if (file.isDirectory()) {
         java.io.File theme = new java.io.File(file, "theme_info.ini");
         if (theme.exists()) {
            return ThemeInfo.fromName(theme.getAbsolutePath());
         }
         java.io.File layout = new java.io.File(file, "layout_info.ini");
         return layout.exists() ? ThemeInfoData.parse(new IniSkin(null, layout.getAbsolutePath(), false)) : null;
      }
      return path.endsWith("layout_info.ini") ? ThemeInfoData.parse(new IniSkin(null, path, false)) : load(path);
   }

   /** ID of the skin (the ID key); same as getTheme. */
   public final String getId() {
      return theme;
   }

   public final void setId(String id) {
      this.theme = id;
   }

   public final String getThemeId() {
      return theme;
   }

   public final String getSkinId() {
      return theme;
   }

   public final String getResId() {
      return theme;
   }

   /** Folder the skin is unpacked into: its ID. */
   public final String getSubDirName() {
      return theme;
   }

   public final String getSkinName() {
      return name;
   }

   public final String getSkinDesc() {
      return description;
   }

   /** VERSION as a number; 0 when missing or malformed. */
   public float getVersion() {
      if (version == null) {
         return 0f;
      }
      try {
         return Float.parseFloat(version.trim());
      } catch (NumberFormatException e) {
         return 0f;
      }
   }

   /** PLATFORM, which is also the package name isAndroid checks. */
   public final void setPlatform(String platform) {
      this.platform = platform;
      setPackageName(platform);
   }

   public final String getPlatform() {
      return platform;
   }

   /** A skin without PLATFORM, or for "androidpad" (pad) or "android" (phone), runs here. */
   public final boolean isPlatformSupported() {
      return platform == null || platform.length() == 0 || platform.equalsIgnoreCase("androidpad")
            || platform.equalsIgnoreCase("android");
   }

   public final void setAuthor(String author) {
      this.author = author;
   }

   public final String getAuthor() {
      return author;
   }

   public final void setPreview(String preview) {
      this.preview = preview;
   }

   public final String getPreview() {
      return preview;
   }

   /** DEFAULT_RES: the screen size the skin was drawn for. */
   public final void setDefaultResDir(String screenSize) {
      setScreenSize(screenSize);
   }

   /** THEME_FROM: where the theme comes from (kept as the index). */
   public final void setThemeFrom(int from) {
      setIndex(from);
   }

   public final void setPackagePath(String packagePath) {
      this.packagePath = packagePath;
      if (packagePath != null && packagePath.startsWith(ASSET_PREFIX)) {
         fromAssets = true;
      }
   }

   public final String getPackagePath() {
      return packagePath;
   }

   /** PACKAGE_PATH as written. */
   public final String getRawPath() {
      return packagePath;
   }

   /** The package file or asset path without its "assert:"/"sdcard:" prefix. */
   public final String getZipPath() {
      if (packagePath == null) {
         return null;
      }
      int colon = packagePath.indexOf(':');
      return colon >= 0 ? packagePath.substring(colon + 1) : packagePath;
   }

   public final String getFilePath() {
      return getZipPath();
   }

   /**
    * The skin's TYPE, as the skin lists read it: 1 for the user-defined (photo) theme, 2 for a
    * converted one, 0 for any other.
    */
   public final int getSource() {
      return type;
   }

   public final void setFromAssets(boolean fromAssets) {
      this.fromAssets = fromAssets;
   }

   public final boolean isBuiltIn() {
      return fromAssets;
   }

   /** Directory the skin is unpacked in. */
   public final String getPath() {
      return dir;
   }

   public final void setPath(String path) {
      setDir(path);
   }

   public final String getDirPath() {
      return dir;
   }

   public final void setSkinPath(String path) {
      setDir(path);
   }

   public int getType() {
      return type;
   }

   public void setType(int type) {
      this.type = type;
   }

   public final int getSkinType() {
      return type;
   }

   public final int getChannel() {
      return channel;
   }

   /** Order of the skin in lists: its THEME_FROM index. */
   public final int getRank() {
      return getIndex();
   }

   public final boolean isLandscape() {
      return landscape;
   }

   public final void setLandscape(boolean landscape) {
      this.landscape = landscape;
   }

   public final void setDataVersion(float dataVersion) {
      this.dataVersion = dataVersion;
   }

   /** -1: older than this app reads, 0: readable, 1: newer. */
   public int getCompatLevel() {
      return getScaleLevel();
   }

   /** 0 when the skin's format is the one this app reads; below or above 0 when older or newer. */
   public final int compareVersion() {
      return getCompatLevel();
   }

   /** A skin without ID and name cannot be used. */
   public final boolean isInvalid() {
      return theme == null && name == null;
   }

   public final String getSpecPackName() {
      return specPackName;
   }

   /** Resolution folder whose images fit the screen best. */
   public final String getMainFolder() {
      return getMatchedResDir();
   }

   /** The skin's default resolution folder. */
   public final String getAlternateFolder() {
      return getDefaultResDir();
   }

   public final float getMainScale() {
      return getMatchedRatio();
   }

   public final float getAlternateScale() {
      return getWidthRatio();
   }

   /** Scale of the keyboard height for this skin on this screen. */
   public final float getKeyboardScale(boolean landscape) {
      return getScale(false);
   }
}
