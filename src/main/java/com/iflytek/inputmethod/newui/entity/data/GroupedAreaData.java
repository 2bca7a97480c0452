/*
 * Container area whose children can be limited to mode states. listItems keeps a child when the
 * child has no state set or its set contains the given state. layoutContent lays the children out
 * in batches, where each batch holds children with equal state sets, and returns false when there
 * are no children. The area has no state set of its own. Its copies copy every child through the
 * child's newCopy.
 */
package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;

import java.util.ArrayList;

public final class GroupedAreaData extends LayoutArea {
   private ArrayList children;
   private AreaData.LayoutType layoutType;

   public GroupedAreaData() {
      this.layoutType = AreaData.LayoutType.VERTICAL;
   }

   public final GroupedAreaData copy() {
      GroupedAreaData copy = (GroupedAreaData)super.newCopy();
      if (copy != null) {
         if (this.children != null) {
            ArrayList list = new ArrayList();

            for (LayoutArea child : (ArrayList<LayoutArea>) this.children) {
               // Each child is copied through its own newCopy, so the copy shares no child objects
               // with this area.
               list.add(child.newCopy());
            }

            copy.children = list;
         }
      }

      return copy;
   }

   public final ArrayList getChildren() {
      return this.children;
   }

   @Override
   protected final boolean isContainer() {
      return false;
   }

   @Override
   public final ArrayList listItems(ModeState state) {
      ArrayList items;
      // Returns null when there is no child list. Returns an empty list when children exist but
      // none match the state.
      if (this.children == null) {
         items = null;
      } else {
         items = new ArrayList();

         for (LayoutArea child : (ArrayList<LayoutArea>) this.children) {
            // A child with a null state set shows in every state. For example, children with sets
            // {A}, null and {B} give two items for state A: the first and the second.
            if (child.getState() != null && !child.getState().contains(state)) {
               continue;
            }

            items.add(child);
         }
      }

      return items;
   }

   @Override
   public final ModeStateSet getState() {
      return null;
   }

   public final void setLayoutType(AreaData.LayoutType layoutType) {
      this.layoutType = layoutType;
   }

   public final void addChild(LayoutArea child) {
      if (child != null) {
         if (this.children == null) {
            this.children = new ArrayList();
         }

         this.children.add(child);
      }

   }

   @Override
   protected final void applyStyleEnabled(boolean enabled) {
   }

   @Override
   public final LayoutArea newCopy() {
      return this.copy();
   }

   @Override
   public final Object clone() {
      return this.copy();
   }

   @Override
   public final AreaData.LayoutType getLayoutType() {
      return this.layoutType;
   }

   @Override
   protected final boolean layoutContent(boolean landscape, ModeState state, float scaleX, float scaleY) {
      // Returns false for a null or empty child list, which tells the caller nothing was laid out
      // here.
      boolean laidOut = true;
      if (this.children == null) {
         laidOut = false;
      } else if (this.children.size() == 0) {
         laidOut = false;
      } else {
         // Batching works on a copy, so removing children does not touch the real list or its
         // order.
         ArrayList remaining = new ArrayList(this.children);
         ArrayList sameState = new ArrayList();

         // Lay out the children in batches that share an equal state set
         while(remaining.size() > 0) {
            LayoutArea first = (LayoutArea)remaining.get(0);
            sameState.add(first);
            ModeStateSet stateSet = first.getState();
            // A child with a null state set forms a batch of its own, even when other children
            // also have null sets. For example, children [a{X}, b null, c{X}, d null] give the
            // batches [a, c], [b] and [d].
            if (stateSet != null) {
               for(int i = 1; i < remaining.size(); ++i) {
                  LayoutArea other = (LayoutArea)remaining.get(i);
                  if (stateSet.equals(other.getState())) {
                     sameState.add(other);
                  }
               }
            }

            for (LayoutArea area : (ArrayList<LayoutArea>) sameState) {
               remaining.remove(area);
            }

            // Batches run in the order of each batch's first child in the list, and all of them
            // receive the same state and scales.
            this.layoutItems(landscape, state, sameState, scaleX, scaleY);
            // Cleared so the same list can gather the next batch.
            sameState.clear();
         }
      }

      return laidOut;
   }

   @Override
   protected final boolean isGrouped() {
      return true;
   }

   /** Children shown in the given state. */
   public final ArrayList childrenOf(ModeState state) {
      return listItems(state);
   }
}
