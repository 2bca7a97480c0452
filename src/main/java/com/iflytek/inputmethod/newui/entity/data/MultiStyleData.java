/*
 * Element data holding a set of styles keyed by int id in a SparseArray, looked up through
 * StyleLookup.findStyle. It starts visible, with the base enabled flag cleared. Pressing passes
 * the pressed state to every non-null style in the set as its mode. Most remaining setters forward
 * to base calls or to setVisible. setType writes the same flags field as setFlags.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.util.StyleLookup;

public final class MultiStyleData extends ElementData {
   private boolean visible;
   private SparseArray styles2;
   private boolean hasBeenSet;

   public MultiStyleData() {
      this.visible = true;
      // The base enabled flag starts false here, while visible starts true.
      super.enabled = false;
   }

   @Override
   public final ElementData copy() {
      return this.copyMultiStyle();
   }

   public final void setStyles2(SparseArray styles) {
      this.styles2 = styles;
   }

   public final StyleData getStyle2(int id) {
      StyleData style;
      if (this.styles2 != null) {
         // Returns null when no style set was given. Otherwise returns whatever findStyle returns
         // for the id.
         style = StyleLookup.findStyle(this.styles2, id);
      } else {
         style = null;
      }

      return style;
   }

   @Override
   public final void applyPressed(boolean pressed) {
      super.applyPressed(pressed);
      if (this.styles2 != null) {
         for(int i = 0; i < this.styles2.size(); ++i) {
            StyleData style = (StyleData)this.styles2.valueAt(i);
            if (style != null) {
               style.applyMode(pressed);
            }
         }
      }

   }

   @Override
   public final Object clone() {
      return this.copyMultiStyle();
   }

   public final void setVisible(boolean visible) {
      this.visible = visible;
   }

   public final MultiStyleData copyMultiStyle() {
      // The copy gets a new SparseArray with the same keys, but each StyleData is the same
      // instance. A mode applied through one copy's styles is therefore seen by the other copy.
      MultiStyleData copy = (MultiStyleData)super.copy();
      if (copy != null) {
         if (this.styles2 != null) {
            copy.styles2 = new SparseArray();

            for(int i = 0; i < this.styles2.size(); ++i) {
               StyleData style = (StyleData)this.styles2.valueAt(i);
               int key = this.styles2.keyAt(i);
               copy.styles2.put(key, style);
            }
         }
      }

      return copy;
   }

   public final boolean isHasBeenSet() {
      return this.hasBeenSet;
   }

   /**
    * One-way flag that nothing here clears.
    */
   public final void markSet() {
      this.hasBeenSet = true;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   private int flags;

   public final void setFlags(int flags) {
      this.flags = flags;
   }

   public final int getFlags() {
      return this.flags;
   }

   public final void setType(int type) {
      this.flags = type;
   }

   public final void setStyle(StyleData style) {
      setDefaultStyle(style);
   }

   public final void setDimens(ElementBounds bounds) {
      setArea(bounds);
   }

   public final void setBounds(ElementBounds bounds) {
      setArea(bounds);
   }

   public final void setBadgeVisible(boolean visible) {
      setVisible(visible);
   }

   public final void setNumberVisible(boolean visible) {
      setVisible(visible);
   }

   public final void setNumberText(String text) {
      setText(text);
   }

   public final void setDrawable(android.graphics.drawable.Drawable drawable) {
      applyDrawable(drawable);
   }
}
