/*
 * Area data that adds an animation and two styled positions to the base area. layoutChildren lays
 * out the base area first. It then fits both positions to the area's resulting width and height
 * through adjustBounds, creating each position on first use. getFirstPosition and
 * getSecondPosition also create positions lazily, so neither getter returns null. The enabled
 * state reaches the base area and both styles. copy, newCopy and clone have the same body and all
 * start from the base class's copy.
 */
package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;

public final class AnimatedAreaData extends AreaData {
   private AnimationData animation2;
   private StyleData style;
   private ElementBounds firstPosition;
   private StyleData secondStyle;
   private ElementBounds secondPosition;

   /**
    * Resolves a bound against the parent size in a fixed order: margin, then width and height,
    * then padding. When resolveWidthScaled or resolveHeightScaled reports false, that side takes
    * the full parent extent. For example, in a 300x80 area where both resolves report false, the
    * bound becomes 300x80 before padding is applied.
    */
   private static void adjustBounds(float width, float height, ElementBounds bounds, float scaleX, float scaleY) {
      bounds.applyMarginScaled(width, height, scaleX, scaleY);
      if (!bounds.resolveWidthScaled(width, scaleX)) {
         bounds.setWidth(width);
      }

      if (!bounds.resolveHeightScaled(height, scaleY)) {
         bounds.setHeight(height);
      }

      bounds.applyPaddingScaled(width, height, scaleX, scaleY);
   }

   @Override
   public final AreaData copy() {
      // The copy holds the same animation2 instance, not a duplicate. The positions are laid out
      // per copy, so each copy gets its own.
      AnimatedAreaData copy = (AnimatedAreaData)super.copy();
      if (this.animation2 != null) {
         copy.animation2 = this.animation2;
      }

      if (this.firstPosition != null) {
         copy.firstPosition = this.firstPosition.deepCopy();
      }

      if (this.secondPosition != null) {
         copy.secondPosition = this.secondPosition.deepCopy();
      }

      return copy;
   }

   @Override
   public final void applyStyleEnabled(boolean enabled) {
      super.applyStyleEnabled(enabled);
      if (this.style != null) {
         this.style.applyMode(enabled);
      }

      if (this.secondStyle != null) {
         this.secondStyle.applyMode(enabled);
      }

   }

   @Override
   public final void layoutChildren(boolean landscape, ModeState state, float scaleX, float scaleY) {
      // The base layout must run first, because the width and height read next come from getBounds
      // after it has set them.
      super.layoutChildren(landscape, state, scaleX, scaleY);
      float width = this.getBounds().getWidth();
      float height = this.getBounds().getHeight();
      if (this.firstPosition == null) {
         this.firstPosition = new ElementBounds();
      }

      adjustBounds(width, height, this.firstPosition, scaleX, scaleY);
      width = this.getBounds().getWidth();
      height = this.getBounds().getHeight();
      if (this.secondPosition == null) {
         this.secondPosition = new ElementBounds();
      }

      adjustBounds(width, height, this.secondPosition, scaleX, scaleY);
   }

   public final void setAnimation2(AnimationData animation) {
      this.animation2 = animation;
   }

   public final void setStyle(StyleData style) {
      this.style = style;
   }

   public final void setFirstPosition(ElementBounds position) {
      this.firstPosition = position;
   }

   @Override
   public final LayoutArea newCopy() {
      // Same body as copy. It starts from the base class's copy, not from its newCopy.
      AnimatedAreaData copy = (AnimatedAreaData)super.copy();
      if (this.animation2 != null) {
         copy.animation2 = this.animation2;
      }

      if (this.firstPosition != null) {
         copy.firstPosition = this.firstPosition.deepCopy();
      }

      if (this.secondPosition != null) {
         copy.secondPosition = this.secondPosition.deepCopy();
      }

      return copy;
   }

   @Override
   public final Object clone() {
      // Same body as copy, so cloning keeps the same animation and gives each position its own
      // copy.
      AnimatedAreaData copy = (AnimatedAreaData)super.copy();
      if (this.animation2 != null) {
         copy.animation2 = this.animation2;
      }

      if (this.firstPosition != null) {
         copy.firstPosition = this.firstPosition.deepCopy();
      }

      if (this.secondPosition != null) {
         copy.secondPosition = this.secondPosition.deepCopy();
      }

      return copy;
   }

   public final void setSecondStyle(StyleData style) {
      this.secondStyle = style;
   }

   public final void setSecondPosition(ElementBounds position) {
      this.secondPosition = position;
   }

   public final StyleData getStyle() {
      return this.style;
   }

   public final StyleData getSecondStyle() {
      return this.secondStyle;
   }

   public final ElementBounds getFirstPosition() {
      // Created on demand, so callers and layoutChildren always have a position. A null passed to
      // setFirstPosition is replaced here by an empty ElementBounds.
      if (this.firstPosition == null) {
         this.firstPosition = new ElementBounds();
      }

      return this.firstPosition;
   }

   public final ElementBounds getSecondPosition() {
      if (this.secondPosition == null) {
         this.secondPosition = new ElementBounds();
      }

      return this.secondPosition;
   }
}
