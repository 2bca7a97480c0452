/*
 * Style of one key: its int keys, texts, size, target mode state, flags and a nested icon
 * sub-style, on top of the shared element data. mergeFrom fills only the fields still unset from
 * another key style, so a key can take values from a template without losing its own. Several
 * setters store into the same fields. setCode, setKeyCode, setValue and setKeyFlags all write
 * flags. setCodes writes width and height, setTargetMode writes the key state and setInput writes
 * texts. copy and clone both go through copyKeyStyle.
 */
package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;

import java.util.Locale;

public final class KeyStyleData extends ElementData {
   private int[] intKeys;
   private String text2;
   private String[] texts;
   private int width;
   private int height;
   private ModeState keyState;
   private IconData subStyle;
   private int flags;

   @Override
   public final ElementData copy() {
      return this.copyKeyStyle();
   }

   public final void setSubStyle(IconData subStyle) {
      this.subStyle = subStyle;
   }

   /**
    * Runs after the base merge and fills only fields still unset here, meaning null, or 0 for
    * width and height. For example, width 0 here and 120 in other gives 120, while width 80 here
    * stays 80. Arrays and the sub-style are taken as the same objects as other's. intKeys,
    * keyState and flags are not merged.
    */
   public final void mergeFrom(KeyStyleData other) {
      super.mergeFrom(other);
      if (other.width != 0 && this.width == 0) {
         this.width = other.width;
      }

      if (other.text2 != null && this.text2 == null) {
         this.text2 = other.text2;
      }

      if (other.texts != null && this.texts == null) {
         this.texts = other.texts;
      }

      if (other.text != null && this.text == null) {
         this.text = other.text;
      }

      if (other.height != 0 && this.height == 0) {
         this.height = other.height;
      }

      if (other.subStyle != null && this.subStyle == null) {
         this.subStyle = other.subStyle;
      }

   }

   public final void setKeyState(ModeState keyState) {
      this.keyState = keyState;
   }

   public final void setIntKeys(int[] intKeys) {
      this.intKeys = intKeys;
   }

   public final void setTexts(String[] texts) {
      this.texts = texts;
   }

   public final void setText2(String text2) {
      this.text2 = text2;
   }

   @Override
   public final void applyPressed(boolean pressed) {
      super.applyPressed(pressed);
      if (this.subStyle != null) {
         this.subStyle.loadDrawables(pressed);
      }

   }

   /**
    * Linear scan that stops at the first match. Returns false when intKeys is null.
    */
   public final boolean hasIntKey(int key) {
      boolean found = false;
      if (this.intKeys != null) {
         for(int i = 0; i < this.intKeys.length; ++i) {
            if (this.intKeys[i] == key) {
               found = true;
               break;
            }
         }
      }

      return found;
   }

   @Override
   public final Object clone() {
      return this.copyKeyStyle();
   }

   public final void setHeight(int height) {
      this.height = height;
   }

   /**
    * Uses the default locale, so the result follows the device language. Each entry of texts is
    * replaced in place, so any holder of the same array, for example one shared through mergeFrom
    * or setTexts, sees the change.
    */
   public final void changeCase(boolean upperCase) {
      Locale locale = Locale.getDefault();
      if (this.text != null) {
         if (upperCase) {
            this.text = this.text.toUpperCase(locale);
         } else {
            this.text = this.text.toLowerCase(locale);
         }
      }

      if (this.text2 != null) {
         if (upperCase) {
            this.text2 = this.text2.toUpperCase(locale);
         } else {
            this.text2 = this.text2.toLowerCase(locale);
         }
      }

      if (this.texts != null) {
         for(int i = 0; i < this.texts.length; ++i) {
            if (upperCase) {
               this.texts[i] = this.texts[i].toUpperCase(locale);
            } else {
               this.texts[i] = this.texts[i].toLowerCase(locale);
            }
         }
      }

      if (this.subStyle != null) {
         this.subStyle.changeCase(upperCase);
      }

   }

   public final void setWidth(int width) {
      this.width = width;
   }

   public final void setFlags(int flags) {
      this.flags = flags;
   }

   public final KeyStyleData copyKeyStyle() {
      // Only subStyle gets its own copy here. The other fields are whatever the base copy gives.
      KeyStyleData copy = (KeyStyleData)super.copy();
      if (copy != null) {
         if (this.subStyle != null) {
            copy.subStyle = this.subStyle.copy();
         }
      }

      return copy;
   }

   /**
    * Makes intKeys a one-element array holding 1, so hasIntKey(1) then returns true.
    */
   public final void setDefaultKeyState() {
      this.intKeys = new int[]{1};
   }

   public final int getHeight() {
      return this.height;
   }

   /**
    * Falls back to text when no second text is set, so the result is null only when both are null.
    */
   public final String getText2() {
      String result;
      if (this.text2 != null) {
         result = this.text2;
      } else {
         result = this.text;
      }

      return result;
   }

   public final int getWidth() {
      return this.width;
   }

   public final String[] getTexts() {
      return this.texts;
   }

   public final ModeState getKeyState() {
      return this.keyState;
   }

   public final IconData getSubStyle() {
      return this.subStyle;
   }

   public final int getFlags() {
      return this.flags;
   }

   private boolean sticky;
   private int[] supportOperations;

   /** Gesture extents of the key (1 click, 2 long press, 4 left, 8 up, 16 right, 32 down). */
   public final boolean matchesCode(int code) {
      return hasIntKey(code);
   }

   /** Position flags of the key (0x110000 for the click key). */
   public final void setCode(int flags) {
      setFlags(flags);
   }

   public final void setKeyCode(int flags) {
      setFlags(flags);
   }

   /**
    * Also passes the same value to setGravity, and getStyleId reads that value back.
    */
   public final void setKeyFlags(int flags) {
      setFlags(flags);
      setGravity(flags);
   }

   public final int getFlagValue() {
      return this.flags;
   }

   public final void setValue(int flags) {
      setFlags(flags);
   }

   /** The key code sent (kept as width, see setCodes). */
   public final int getKeyCode() {
      return this.width;
   }

   /** CODE: the key code sent (kept as width) and an optional second code (height). */
   public final void setCodes(int[] codes) {
      // A null or empty array leaves width and height unchanged. One element sets width and resets
      // height to 0; for example, {65} gives width 65 and height 0.
      if (codes != null && codes.length > 0) {
         this.width = codes[0];
         this.height = codes.length > 1 ? codes[1] : 0;
      }
   }

   public final void setSticky(boolean sticky) {
      this.sticky = sticky;
   }

   public final boolean isSticky() {
      return this.sticky;
   }

   /** TARGET: the mode state the key switches to. */
   public final void setTargetMode(ModeState state) {
      this.keyState = state;
   }

   /** INPUT: the texts the key offers. */
   public final void setInput(String[] input) {
      this.texts = input;
   }

   public final void setSupportOperations(int[] operations) {
      this.supportOperations = operations;
   }

   public final IconData getIconData() {
      return this.subStyle;
   }

   public final String getName() {
      return this.text;
   }

   public final int getStyleId() {
      return getGravity();
   }
}
