/*
 * Container area whose children sit in one list. listItems returns that list as it is for every
 * mode state, with no filtering. The group has no mode-state set of its own, since getState
 * returns null. Its layout type defaults to vertical. newCopy and clone both go through copy.
 */
package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;

import java.util.ArrayList;

public final class AreaGroup extends LayoutArea {
   private ArrayList children;
   private StyleData style;
   private AreaData.LayoutType layoutType = AreaData.LayoutType.VERTICAL;

   public final ArrayList getChildren() {
      return this.children;
   }

   @Override
   protected final boolean isContainer() {
      return false;
   }

   @Override
   public final ArrayList listItems(ModeState state) {
      return this.children;
   }

   @Override
   public final ModeStateSet getState() {
      return null;
   }

   /**
    * Maps the int form of the layout type: 0 is vertical, 1 is horizontal and 2 is absolute. Any
    * other value, such as 3 or -1, falls back to vertical.
    */
   public final void setLayoutType(int type) {
      switch(type) {
      case 0:
         this.layoutType = AreaData.LayoutType.VERTICAL;
         break;
      case 1:
         this.layoutType = AreaData.LayoutType.HORIZONTAL;
         break;
      case 2:
         this.layoutType = AreaData.LayoutType.ABSOLUTE;
         break;
      default:
         this.layoutType = AreaData.LayoutType.VERTICAL;
      }

   }

   public final void setLayoutType(AreaData.LayoutType layoutType) {
      this.layoutType = layoutType;
   }

   public final void setStyle(StyleData style) {
      this.style = style;
   }

   /**
    * Null children are ignored. The list is created on the first non-null child, so getChildren
    * returns null until then unless setChildren supplied a list.
    */
   public final void addChild(LayoutArea child) {
      if (child != null) {
         if (this.children == null) {
            this.children = new ArrayList();
         }

         this.children.add(child);
      }

   }

   public final void setChildren(ArrayList children) {
      this.children = children;
   }

   @Override
   public final void applyStyleEnabled(boolean enabled) {
      if (this.style != null) {
         this.style.applyMode(enabled);
      }

   }

   /**
    * Copies style and each child through its own newCopy, so the copy does not share child
    * objects. Null children are left out of the copy.
    */
   public final AreaGroup copy() {
      // Starts from the base class's newCopy, then replaces style and children on the result.
      AreaGroup copy = (AreaGroup)super.newCopy();
      if (copy != null) {
         if (this.style != null) {
            copy.style = this.style.copy();
         }

         // A null or empty list is not replaced, so the copy keeps whatever children value the
         // base copy gave it.
         if (this.children != null && !this.children.isEmpty()) {
            ArrayList list = new ArrayList();

            for (LayoutArea child : (ArrayList<LayoutArea>) this.children) {
               if (child != null) {
                  list.add(child.newCopy());
               }
            }

            copy.setChildren(list);
         }
      }

      return copy;
   }

   @Override
   public final LayoutArea newCopy() {
      return this.copy();
   }

   /**
    * Empties the list in place. The list object stays, so anyone who got it from getChildren now
    * sees it empty.
    */
   public final void clearChildren() {
      if (this.children != null) {
         this.children.clear();
      }

   }

   @Override
   public final Object clone() {
      return this.copy();
   }

   @Override
   public final AreaData.LayoutType getLayoutType() {
      return this.layoutType;
   }
}
