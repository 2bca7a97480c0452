/*
 * Builds and lays out a text balloon with one item per text inside a single group in the balloon's
 * area. layoutBalloon measures against the screen, which shrinks by the input layout ratio in
 * single-hand mode. It reuses or creates the group and copies the area's content item for each
 * text. Each item gets an equal percent share, then the area is sized from the group plus margins
 * and padding and laid out. Without an area or texts it does nothing and returns false.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateImpl;
import com.iflytek.inputmethod.process.ImeEnvironment;

import java.util.ArrayList;

public final class TextBalloonData extends BalloonData {
   private AreaData area;
   private String[] texts;
   private int textCount;

   public final AreaData getArea() {
      return this.area;
   }

   public final void setArea(AreaData area) {
      this.area = area;
   }

   @Override
   public final void applyStyleEnabled(boolean enabled) {
      if (this.area != null) {
         this.area.applyStyleEnabled(enabled);
      }

   }

   /**
    * layoutBalloon counts its items from texts.length, not from textCount.
    */
   public final void setTexts(String[] texts, int textCount) {
      this.texts = texts;
      this.textCount = textCount;
   }

   public final int getTextCount() {
      return this.textCount;
   }

   public final boolean layoutBalloon() {
      boolean laidOut;
      if (this.area != null && this.texts != null && this.texts.length > 0) {
         ImeEnvironment env = ImeEnvironment.getInstance();
         int screenWidth = env.getScreenWidth();
         int screenHeight = env.getScreenHeight();
         // In single-hand mode both screen sides shrink by the ratio; for example, 1080x1920 at
         // 0.8 gives 864x1536. A ratio of 0 or less leaves them unchanged.
         if (ImeEnvironment.getInstance().isSingleHandEnabled()) {
            float ratio = ImeEnvironment.getInstance().getInputLayoutRatio();
            if (ratio > 0.0F) {
               screenWidth = (int)(screenWidth * ratio);
               screenHeight = (int)(screenHeight * ratio);
            }
         }

         ArrayList children = this.area.getChildren();
         AreaGroup group;
         // An existing first child is cast to AreaGroup and emptied for reuse. Otherwise a new
         // horizontal group is created and added to the area's children.
         if (children != null && !children.isEmpty()) {
            group = (AreaGroup)children.get(0);
            group.clearChildren();
         } else {
            group = new AreaGroup();
            group.setLayoutType(AreaData.LayoutType.HORIZONTAL);
            if (children == null) {
               children = new ArrayList();
            }

            children.add(group);
            this.area.setChildren(children);
         }

         ElementBounds areaBounds = this.area.getBounds();
         areaBounds.applyPadding(screenWidth, screenHeight);
         // A vertical group resolves the area's width from the screen, and any other layout
         // resolves its height. The other side is set from the group's size further down.
         switch(group.getLayoutType()) {
         case VERTICAL:
            areaBounds.resolveWidth(screenWidth);
            break;
         default:
            areaBounds.resolveHeight(screenHeight);
         }

         int count = this.texts.length;
         int totalHeight = 0;
         int totalWidth = 0;

         // One item per text, each taking an equal share of the group
         for (String text : this.texts) {
            // Each item is a fresh copy of the area's content, so no two texts share an item.
            LayoutData2 item = this.area.getContent().copyLayout();
            KeyStyleData key = item.getMainKey();
            // When the copied content has no main key, a key is created with flags, the default
            // int key and the text, then added to the item.
            if (key == null) {
               key = new KeyStyleData();
               key.setKeyCode(1114112);
               key.setDefaultKeyState();
               key.setText(text);
               item.addKeyItem(key);
            }

            key.setText(text);
            group.addChild(item);
            ElementBounds itemBounds = item.getBounds();
            itemBounds.applyPadding(screenWidth, screenHeight);
            itemBounds.applyMargin(screenWidth, screenHeight);
            // Each item resolves only the side along the layout axis and is laid out with 0 passed
            // for the other screen side.
            switch(group.getLayoutType()) {
            case VERTICAL:
               itemBounds.resolveHeight(screenHeight);
               item.layout(screenWidth, 0);
               break;
            default:
               itemBounds.resolveWidth(screenWidth);
               item.layout(0, screenHeight);
            }

            Rect margin = itemBounds.getMargin();
            int marginLeft = 0;
            int marginRight = 0;
            int marginTop = 0;
            int marginBottom = 0;
            if (margin != null) {
               marginLeft = margin.left;
               marginRight = margin.right;
               marginTop = margin.top;
               marginBottom = margin.bottom;
            }

            // Both totals add up every item's margin box, but only one is used: height for a
            // vertical group, width otherwise. Each running sum is cut to int on every pass.
            totalWidth = (int)(marginLeft + itemBounds.getWidth() + marginRight + (float)totalWidth);
            totalHeight = (int)(marginTop + itemBounds.getHeight() + marginBottom + totalHeight);
            switch(group.getLayoutType()) {
            case VERTICAL:
               // Each item's size along the axis becomes an equal percent of the parent, set after
               // the item's own layout. Integer division is used, so 3 texts give "33%p" each and
               // 1% of the parent stays unused.
               itemBounds.setHeightSpec(String.valueOf(100 / count) + "%p");
               break;
            default:
               itemBounds.setWidthSpec(String.valueOf(100 / count) + "%p");
            }
         }

         ElementBounds groupBounds = group.getBounds();
         switch(group.getLayoutType()) {
         case VERTICAL:
            groupBounds.setHeight(totalHeight);
            groupBounds.setWidth(areaBounds.getWidth());
            break;
         default:
            groupBounds.setWidth(totalWidth);
            groupBounds.setHeight(areaBounds.getHeight());
         }

         Rect margin = groupBounds.getMargin();
         int marginLeft = 0;
         int marginRight = 0;
         int marginTop = 0;
         int marginBottom = 0;
         if (margin != null) {
            marginLeft = margin.left;
            marginRight = margin.right;
            marginTop = margin.top;
            marginBottom = margin.bottom;
         }

         Rect padding = areaBounds.getPadding();
         int paddingLeft = 0;
         int paddingRight = 0;
         int paddingTop = 0;
         int paddingBottom = 0;
         if (padding != null) {
            paddingLeft = padding.left;
            paddingRight = padding.right;
            paddingTop = padding.top;
            paddingBottom = padding.bottom;
         }

         // The area wraps the group: the group's margin and the area's padding on each side, plus
         // the group's size. For example, group width 300 with margin 4 and padding 6 on each side
         // gives 320.
         areaBounds.setWidth(marginLeft + paddingLeft + groupBounds.getWidth() + marginRight + paddingRight);
         areaBounds.setHeight(marginTop + paddingTop + groupBounds.getHeight() + marginBottom + paddingBottom);
         // Laid out only after the area's own size is final, with a new default mode state and a
         // scale of 1 on both axes.
         this.area.layoutChildren(env.isScreenLandscape(), new ModeStateImpl(), 1.0F, 1.0F);
         laidOut = true;
      } else {
         laidOut = false;
      }

      return laidOut;
   }
}
