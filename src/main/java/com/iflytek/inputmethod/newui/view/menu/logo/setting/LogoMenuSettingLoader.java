/*
 * Turns parsed menu config maps into a LogoMenuSettingList. The inherited parser drives the steps:
 * createData makes a fresh list, and parseData reads the index-aligned keyCodes, titles, images
 * and enables arrays into one LogoMenuSettingItem per code. It also scales icon drawables from the
 * config resolution to the device screen. loadData is the entry point and returns the built list.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.setting;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.view.menu.MenuConfigParser;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.util.DisplayUtils;

import java.util.TreeMap;

public final class LogoMenuSettingLoader extends MenuConfigParser
{
   private boolean       loading;

   /**
    * Replaced by a new list on each createData, so each load returns a separate list.
    */
   protected LogoMenuSettingList model;

   @Override
   protected final void createData ()
   {
      model = new LogoMenuSettingList();
   }

   @Override
   protected final void parseSelector (TreeMap paramMap1, TreeMap paramMap2)
   {

   }

   @Override
   protected final void createPreParser ()
   {

   }

   @Override
   protected final void parseData (TreeMap paramMap1, TreeMap paramMap2)
   {
      super.parseData(paramMap1, paramMap2);
      // The config version is kept as the list's weight and the resolution string as its title.
      model.setWeight(version);
      model.setTitle(resolution);

      // 获取当前分辨率，以便于菜单图标缩放
      String[] values = MenuManager.getInstance().getBestResolution(resolution);
      float scale = 1f;
      // The scale stays 1 unless the best resolution has exactly two parts that parse as integers;
      // any failure in parsing or computing is ignored.
      if ( values != null && values.length == 2 )
      {
         try
         {
            scale =
                  DisplayUtils.getScaleRatio(ImeEnvironment.getInstance()
                     .getAbsScreenWidth(), ImeEnvironment.getInstance()
                     .getAbsScreenHeight(), Integer.valueOf(values[0]),
                     Integer.valueOf(values[1]));
         }
         catch ( Exception e )
         {
         }
      }

      int count = this.keyCodes.length;
      for ( int i = 0; i < count; i++ )
      {
         LogoMenuSettingItem item = new LogoMenuSettingItem();
         item.setTexts(SkinUtils.split(titles[i], '|'));
         item.setCode(keyCodes[i]);
         // Without an enables array, entries keep their default checked state.
         if(enables != null)
         {
            item.setChecked(enables[i]);
         }

         // Each '|'-separated image becomes one icon variant, matching the text variants split
         // from titles.
         String[] imgs = SkinUtils.split(images[i], '|');
         int size = imgs.length;
         Drawable[] ds = new Drawable[size];
         for ( int m = 0; m < size; m++ )
         {
            ds[m] =
                  MenuManager.getInstance().getMenuDrawable(
                     imgs[m], loading,
                     values != null && values.length > 0 ? values[0] : null,
                     scale);
         }

         item.setDrawables(ds);
         // Entries are appended in config order, which is the order they later appear in the grid.
         model.addItem(item);

      }
   }

   @Override
   protected final Object getData ()
   {
      return model;
   }

   public final LogoMenuSettingList loadData(TreeMap map)
   {
      loading = false;

      return (LogoMenuSettingList) parseMaps(map, null);
   }
   
 
}
