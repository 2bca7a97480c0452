/*
 * Plain holder of an animation's target position, scale, alpha and rotation, all floats that start
 * at 0. alpha and rotation have setters but no getter in this class.
 */
package com.iflytek.inputmethod.newui.entity.data;

public final class PositionAnimationData extends AnimationData {
   private float x;
   private float y;
   private float scaleX;
   private float scaleY;
   private float alpha;
   private float rotation;

   public final float getX() {
      return this.x;
   }

   public final void setX(float x) {
      this.x = x;
   }

   public final float getY() {
      return this.y;
   }

   public final void setY(float y) {
      this.y = y;
   }

   public final void setScaleX(float scaleX) {
      this.scaleX = scaleX;
   }

   public final void setScaleY(float scaleY) {
      this.scaleY = scaleY;
   }

   public final void setAlpha(float alpha) {
      this.alpha = alpha;
   }

   public final void setRotation(float rotation) {
      this.rotation = rotation;
   }

   public final float getScaleX() {
      return this.scaleX;
   }

   public final float getScaleY() {
      return this.scaleY;
   }
}
