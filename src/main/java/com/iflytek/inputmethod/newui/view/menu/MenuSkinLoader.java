/*
 * Menu skin loader that reads image.ini and menu.ini and keeps the parsed files in an in-memory
 * map keyed by file name. writeSkin stores each non-null file; readSkin and getSkinFile look files
 * up through SkinCache with that map. release drops the map and the skin info and resets the base
 * loader's flags, so the next load starts over.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.content.Context;

import com.iflytek.inputmethod.newui.view.skin.IniSkin;
import com.iflytek.inputmethod.newui.view.skin.SkinCache;
import com.iflytek.inputmethod.newui.view.skin.SkinLoader;

import java.util.TreeMap;

public final class MenuSkinLoader extends SkinLoader {

  private static  String[] skinFiles = new String[]{"image.ini", "menu.ini"};

  private TreeMap cache;

  @Override
  protected final String getDataDir() {
    return null;
  }

  @Override
  protected final String getDefaultDir() {
    return null;
  }

  @Override
  protected final String[] getSkinNames() {
    return skinFiles;
  }

  @Override
  protected final String getDefaultName() {
    return "layout";
  }

  @Override
  protected final String getCustomName() {
    return "layout-land";
  }

  @Override
  protected final IniSkin readSkin(String fileName) {
    return SkinCache.findSkin(fileName, false, cache, null);
  }

  public final IniSkin getSkinFile(String fileName) {
    return SkinCache.findSkin(fileName, false, cache, null);
  }

  @Override
  protected final void writeSkin(String fileName, boolean hasImage, IniSkin file) {
    if (file != null) {
      if (cache == null) {
        cache = new TreeMap();
      }
      // A later write under the same file name replaces the earlier file.
      cache.put(fileName, file);
    }
  }

  public final void release() {
    skinInfo = null;
    if (cache != null) {
      cache.clear();
      cache = null;
    }
    resetFlags();
  }

  public MenuSkinLoader(Context context) {
    super(context);
  }
}
