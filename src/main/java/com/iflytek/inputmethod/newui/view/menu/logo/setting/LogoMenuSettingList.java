/*
 * Holds the entries of one LOGO menu page and keeps a cached sublist of the checked entries.
 * getVisibleItems builds that sublist lazily and resizes its icons whenever the input-area ratio
 * changes. refreshVisibleItems rebuilds the sublist after checked states change. The inherited
 * tabIndex field doubles as the cached count of visible entries, shared by getVisibleCount and
 * refreshVisibleItems.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.setting;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.view.menu.MenuItem;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.util.CalculateUtils;

import java.util.ArrayList;

public final class LogoMenuSettingList extends MenuItem
{
   private ArrayList items;

   private ArrayList visibleItems;

   /**
    * Ratio last used to size icons; starting at -1 ensures the first getVisibleItems call always
    * sizes them.
    */
   private float     scale = -1f;

   @Override
   public final int getCount ()
   {
      return items != null ? items.size() : 0;
   }

   public final LogoMenuSettingItem getItemById ( final int code )
   {
      // Linear search that returns the first entry with a matching code, or null when there is
      // none or the list is empty.
      if ( items != null )
      {
         for ( Object obj : items )
         {
            LogoMenuSettingItem item = (LogoMenuSettingItem) obj;

            if ( item != null && code == item.getCode() )
            {
               return item;
            }
         }
      }

      return null;
   }

   /** Same as getItemById. */
   public final LogoMenuSettingItem findItem ( final int code )
   {
      return getItemById(code);
   }

   /** Same as refreshVisibleItems: call after items were enabled, disabled, added or removed. */
   public final void notifyChanged ()
   {
      refreshVisibleItems();
   }

   public final void addItem ( final LogoMenuSettingItem item )
   {
      if ( items == null )
      {
         items = new ArrayList();
      }
      if ( items.isEmpty() )
      {
         items.add(item);
      }
      else
      {
         items.add(item);
      }
   }

   public final void insertItem ( final LogoMenuSettingItem item )
   {
      if ( items == null )
      {
         items = new ArrayList();
      }
      if ( items.isEmpty() )
      {
         items.add(item);
      }
      else
      {
         // The new entry goes just before the current last one, so the last entry stays last:
         // [A,B,C] becomes [A,B,X,C].
         int insertIndex = items.size() - 1;
         items.add(insertIndex, item);
      }
   }

   public final ArrayList getItems ()
   {
      return items;
   }

   public final int getVisibleCount()
   {
      if ( items == null )
      {
         return 0;
      }
      
      // A positive tabIndex counts as a cached result and is returned as is; when no entry is
      // checked it stays 0 and the count runs again on each call.
      if ( tabIndex <= 0 )
      { 
         for ( Object obj : items )
         {
            if ( ((LogoMenuSettingItem) obj).isChecked() )
            {
               tabIndex++;
            }
         }
      }
      return tabIndex;
   }
   

   public final ArrayList getVisibleItems ()
   {
      if ( items == null )
      {
         return null;
      }

      // 第一次加载数据，获取显示数据列表
      if ( visibleItems == null )
      {
         visibleItems = new ArrayList();

         for ( Object obj : items )
         {
            LogoMenuSettingItem item = (LogoMenuSettingItem) obj;

            if ( item != null && item.isChecked() )
            {
               visibleItems.add(item);
            }
         }
      }

      // 按输入区缩放比例调整菜单图标尺寸
      float ratio = 1f;
      // Icons keep their full size unless single-hand mode shrinks the input layout.
      if ( ImeEnvironment.getInstance().isSingleHandEnabled() )
      {
         ratio = ImeEnvironment.getInstance().getInputLayoutRatio();
      }

      // Resizing runs only when the ratio differs from the one last applied. Entries added by a
      // later refresh keep width 0 until the ratio changes, and the adapter then uses the
      // drawable's own size.
      if ( !CalculateUtils.isEqualValue(ratio, scale) && visibleItems != null
            && !visibleItems.isEmpty() )
      {
         int nWidth = 0;
         int nHeight = 0;
         for ( Object obj : visibleItems )
         {
            LogoMenuSettingItem item = (LogoMenuSettingItem) obj;
            if ( item != null )
            {
               Drawable drawable = item.getDrawable();
               if ( drawable != null )
               {
                  // Example: a 96x80 icon at ratio 0.75 becomes 72x60, truncated toward zero.
                  nWidth =
                     (int) (drawable.getIntrinsicWidth() * ratio);
                  nHeight =
                     (int) (drawable.getIntrinsicHeight() * ratio);

                  item.setWidth(nWidth);
                  item.setHeight(nHeight);
               }
            }
         }

         scale = ratio;
      }

      return visibleItems;
   }

   public final void refreshVisibleItems()
   {
      if ( items != null )
      {
         if ( visibleItems == null )
         {
            visibleItems = new ArrayList();
         }
         else
         {
            visibleItems.clear();
         }
         
         // The visible count is reset and recounted together with the list, so getVisibleCount
         // matches the rebuilt list.
         tabIndex = 0;
         for ( Object obj : items )
         {
            LogoMenuSettingItem item = (LogoMenuSettingItem) obj;

            if ( item != null && item.isChecked() )
            {
               visibleItems.add(item);
               tabIndex++;
            }
         }
      }
   }
   
}
