/*
 * Registry of theme resources keyed by int id, with one SparseArray per kind, each created on its
 * first put. Every get method looks up the exact id first. On a miss it looks up the id with only
 * its top four bits kept, so an entry under that masked id serves as the default for all ids
 * sharing those bits. A found entry has the enabled mode applied to the stored object itself
 * before it is returned. The add methods and the lookup aliases forward to the put and get methods
 * of one kind.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.util.SparseArray;

public final class ThemeResources {
   private SparseArray intStyles;
   private SparseArray styles;
   private SparseArray paths;
   private SparseArray fonts;
   private SparseArray keys;
   private SparseArray icons;
   private SparseArray candBars;
   private SparseArray colors;
   private int width;
   private int height;

   public final int getWidth() {
      return this.width;
   }

   /**
    * For example, id 0x20000007 with no exact entry falls back to 0x20000000. Returns null when
    * neither entry exists or no style was ever stored.
    */
   public final StyleData getStyle(int id, boolean enabled) {
      StyleData style;
      if (this.styles == null) {
         style = null;
      } else {
         style = (StyleData)this.styles.get(id);
         if (style == null) {
            // The mask 0xf0000000 keeps only the top four bits. An id such as 0x05000003 masks to
            // 0, so it falls back to the entry under id 0.
            style = (StyleData)this.styles.get(id & 0xf0000000);
         }

         if (style != null) {
            // Only styles run prepare before applyMode, and they do so on every lookup. The other
            // kinds only get their mode applied.
            style.prepare();
            style.applyMode(enabled);
         }
      }

      return style;
   }

   public final void setWidth(int width) {
      this.width = width;
   }

   /**
    * The int is boxed into the SparseArray as an Integer, kept apart from the StyleData map used
    * by putStyle.
    */
   public final void putIntStyle(int id, int value) {
      if (this.intStyles == null) {
         this.intStyles = new SparseArray();
      }

      this.intStyles.put(id, value);
   }

   public final void putStyle(int id, StyleData style) {
      if (this.styles == null) {
         this.styles = new SparseArray();
      }

      this.styles.put(id, style);
   }

   public final void putCandBar(int id, ThemeCandBarData candBar) {
      if (this.candBars == null) {
         this.candBars = new SparseArray();
      }

      this.candBars.put(id, candBar);
   }

   public final void putKey(int id, StyleSet key) {
      if (this.keys == null) {
         this.keys = new SparseArray();
      }

      this.keys.put(id, key);
   }

   public final void putColor(int id, StyleMap color) {
      if (this.colors == null) {
         this.colors = new SparseArray();
      }

      this.colors.put(id, color);
   }

   public final void putPath(int id, StateStyles path) {
      if (this.paths == null) {
         this.paths = new SparseArray();
      }

      this.paths.put(id, path);
   }

   public final void putFont(int id, StyleTable font) {
      if (this.fonts == null) {
         this.fonts = new SparseArray();
      }

      this.fonts.put(id, font);
   }

   public final void putIcon(int id, BackgroundStyle icon) {
      if (this.icons == null) {
         this.icons = new SparseArray();
      }

      this.icons.put(id, icon);
   }

   public final int getHeight() {
      return this.height;
   }

   public final void setHeight(int height) {
      this.height = height;
   }

   public final StyleTable getFont(int id, boolean enabled) {
      StyleTable font;
      if (this.fonts == null) {
         font = null;
      } else {
         font = (StyleTable)this.fonts.get(id);
         if (font == null) {
            font = (StyleTable)this.fonts.get(id & 0xf0000000);
         }

         if (font != null) {
            font.applyMode(enabled);
         }
      }

      return font;
   }

   public final BackgroundStyle getIcon(int id, boolean enabled) {
      BackgroundStyle icon;
      if (this.icons == null) {
         icon = null;
      } else {
         icon = (BackgroundStyle)this.icons.get(id);
         if (icon == null) {
            icon = (BackgroundStyle)this.icons.get(id & 0xf0000000);
         }

         if (icon != null) {
            icon.applyMode(enabled);
         }
      }

      return icon;
   }

   public final StyleSet getKey(int id, boolean enabled) {
      StyleSet key;
      if (this.keys == null) {
         key = null;
      } else {
         key = (StyleSet)this.keys.get(id);
         if (key == null) {
            key = (StyleSet)this.keys.get(id & 0xf0000000);
         }

         if (key != null) {
            // Key sets take the enabled flag through applyStyles rather than applyMode.
            key.applyStyles(enabled);
         }
      }

      return key;
   }

   public final StateStyles getPath(int id, boolean enabled) {
      StateStyles path;
      if (this.paths == null) {
         path = null;
      } else {
         path = (StateStyles)this.paths.get(id);
         if (path == null) {
            path = (StateStyles)this.paths.get(id & 0xf0000000);
         }

         if (path != null) {
            path.applyMode(enabled);
         }
      }

      return path;
   }

   public final StyleMap getColor(int id, boolean enabled) {
      StyleMap color;
      if (this.colors == null) {
         color = null;
      } else {
         color = (StyleMap)this.colors.get(id);
         if (color == null) {
            color = (StyleMap)this.colors.get(id & 0xf0000000);
         }

         if (color != null) {
            color.applyMode(enabled);
         }
      }

      return color;
   }

   private int themeColor;
   private int themeForeColor;

   /** LAYOUT entry (id 0x10000000 | type). */
   public final void addLayout(int id, BackgroundStyle style) {
      putIcon(id, style);
   }

   /** AREA_SET entry (id 0x5000000 | type). */
   public final void addAreaSet(int id, StyleSet set) {
      putKey(id, set);
   }

   /** KEY_SET entry (id 0x6000000 | type). */
   public final void addKeySet(int id, StyleTable table) {
      putFont(id, table);
   }

   /** KEYBOARD style (id 0x3000000 | type). */
   public final void addKeyboardStyle(int id, StyleData style) {
      putStyle(id, style);
   }

   /**
    * Stores an int in the intStyles map, unlike addKeyboardStyle, which stores a StyleData in
    * styles.
    */
   public final void addKeyboardIndex(int id, int index) {
      putIntStyle(id, index);
   }

   /** BALLOON entry (id 0x4000000 | type). */
   public final void addBalloon(int id, StyleMap map) {
      putColor(id, map);
   }

   /** COMPOSING entry (id 0x20000000 | type). */
   public final void addComposing(int id, StateStyles styles) {
      putPath(id, styles);
   }

   /** BAR entry (id 0x7000000 | type). */
   public final void addCandBar(int id, ThemeCandBarData bar) {
      putCandBar(id, bar);
   }

   public final void setThemeColor(int color) {
      this.themeColor = color;
   }

   public final void setThemeForeColor(int color) {
      this.themeForeColor = color;
   }

   /** The area set of an area (same as getKey). */
   public final StyleSet getStyleSet(int id, boolean enabled) {
      return getKey(id, enabled);
   }

   /**
    * Same lookup as getKey, as are getStyleSet and findStyleSet.
    */
   public final StyleSet getLayoutState(int id, boolean enabled) {
      return getKey(id, enabled);
   }

   public final StyleTable getStyleTable(int id, boolean enabled) {
      return getFont(id, enabled);
   }

   public final StyleSet findStyleSet(int id, boolean enabled) {
      return getKey(id, enabled);
   }

   public final StyleMap getStyleMap(int id, boolean enabled) {
      return getColor(id, enabled);
   }

   public final StateStyles getStateStyles(int id, boolean enabled) {
      return getPath(id, enabled);
   }
}
