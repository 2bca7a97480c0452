/*
 * Holds one LOGO menu entry: its command code and checked state (inherited), text and icon
 * variants, the icon size to show, an image path, a selected flag and a plugin id. The index field
 * picks which text and icon variant is shown, falling back to the first one when index is past the
 * array's end. LogoMenuSettingLoader fills items from config, LogoMenuSettingList sets their
 * sizes, and LogoMenuGridAdapter reads them to draw a cell.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.setting;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.view.menu.MenuSwitchItem;

public class LogoMenuSettingItem extends MenuSwitchItem
{
   /**
    * Text variants, one per index value; the loader splits config titles on '|'.
    */
   protected String[]   texts;

   /**
    * Icon variants that line up with texts by position.
    */
   protected Drawable[] drawables;

   /**
    * Selects the active variant in both getText and getDrawable.
    */
   protected int        index;

   /**
    * Icon display width in pixels; 0 means use the drawable's own width.
    */
   protected int        width;

   protected int        height;

   /**
    * Image path handed to the adapter's async loader; a null path skips async loading.
    */
   protected String     name;

   /**
    * Drives the superscript badge in the grid cell.
    */
   protected boolean    selected;

   /** Id of the plugin a plugin entry (code -44 or -49) opens. */
   protected String     pluginId;

   public final String getPluginId()
   {
      return pluginId;
   }

   public final void setPluginId(final String id)
   {
      pluginId = id;
   }

   /** An enabled item is shown (same as setChecked). */
   public final void setEnabled(final boolean enabled)
   {
      setChecked(enabled);
   }

   /** The command code of the item (same as getCode). */
   public final int getCommandId()
   {
      return getCode();
   }

   public final void setDrawable (final Drawable drawable)
   {
      // When an array already exists, only slot 0 is replaced and the other variants are kept.
      if ( drawables == null )
      {
         drawables = new Drawable[1];
      }
      drawables[0] = drawable;
   }

   public final void setDrawables (final Drawable[] drs)
   {
      drawables = drs;
   }

   public final void setTexts (final String[] ts)
   {
      texts = ts;
   }

   public final void setIndex (final int i)
   {
      index = i;   
   }

   public final void setName(final String value)
   {
      name = value;
   }



   public final void setSelected(final boolean value)
   {
      selected = value;
   }



   public final void setWidth (final int w)
   {
      width = w;
   }

   public final void setText (final String s)
   {
      // As in setDrawable, an existing array keeps its later entries and only slot 0 changes.
      if ( texts == null ) {
         texts = new String[1];
      }
      texts[0] = s;
   }

   public final void setHeight (final int h)
   {
      height = h;
   }
   
   public final String getName()
   {
      return name;
   }
   
   public final String getText ()
   {
      String s;
      // Example: with texts {"A","B"} and index 5, "A" is returned.
      if ( index >= texts.length )
      {
         s = texts[0];
      }
      else
      {
         s = texts[index];
      }

      // The literal text "NULL", in any case, means no label, so an empty string is shown.
      s = s.equalsIgnoreCase("NULL") ?
            "" : s;
      return s;
   }

   public final Drawable getDrawable ()
   {
      Drawable d;
      // With no drawables at all, null is returned, and the adapter then leaves the image view
      // untouched.
      if(drawables == null)
      {
          return null;
      }
      if ( index >= drawables.length )
      {
         d = drawables[0];
      }
      else
      {
         d = drawables[index];
      }

      return d;
   }
   
   public final boolean isSelected()
   {
      return selected;
   }
   
   public final int getWidth ()
   {
      return width;
   }

   public final int getHeight ()
   {
      return height;
   }
}
