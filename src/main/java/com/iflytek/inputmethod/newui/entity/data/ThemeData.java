package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.inputmethod.newui.entity.newparser.a.ResourceMapLoader;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.ThemeInfoParser;
import com.iflytek.inputmethod.newui.entity.newparser.impl.datasource.SkinDataSource;
import com.iflytek.inputmethod.newui.view.skin.IniSkin;

/**
 * Theme metadata parsed from a skin's THEME_INFO section.
 */
public class ThemeData extends BaseInfo {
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
}
