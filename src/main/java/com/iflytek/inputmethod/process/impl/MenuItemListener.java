/*
 * Selection callback for list menus that maps each tapped item's code to an action on the
 * controller. Taps are refused while the controller is suspended. Otherwise stats are collected
 * for the item, and the switch launches settings or skin details, handles a notification or starts
 * a manual update. Most branches also mark the item's message read.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.Intent;

import com.iflytek.business.operation.entity.NetworkSkinItem;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.view.draw.impl.SelectionCallback;
import com.iflytek.inputmethod.process.AppUpdateManager;
import com.iflytek.inputmethod.process.interfaces.SettingClassFinder;
import com.iflytek.inputmethod.setting.SettingClassFinderHolder;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;

import java.util.ArrayList;

public final class MenuItemListener implements SelectionCallback {
   /**
    * May be null or empty, in which case taps do nothing; setData replaces it.
    */
   private ListMenuData menuData;
   final InputPanelController controller;

   public MenuItemListener(InputPanelController controller, ListMenuData menuData) {
      this.controller = controller;
      this.menuData = menuData;
   }

   @Override
   public final boolean isSelectable() {
      return !this.controller.suspended;
   }

   @Override
   public final void onItemSelected(int position) {
      if(this.menuData != null) {
         ArrayList items = this.menuData.getItems();
         if(items != null && !items.isEmpty()) {
            // position must index the current list, and each item must be a ListMenuData.SubItem.
            ListMenuData.SubItem item = (ListMenuData.SubItem)items.get(position);
            int actionId = item.getItemCode();
            // Stats are collected for every item before its action, including items with unknown
            // codes.
            InputPanelController.collectShowStats(item);
            switch(actionId) {
            case -43:
               // The item's value is passed to the settings lookup.
               InputPanelController.startIntent(this.controller, SettingClassFinderHolder.getFinder().findSetting(-43, this.controller.context, item.getValue()));
               this.controller.menuManager.markMessageRead(item.getIndex());
               break;
            case -42:
               // Launched as a class rather than through startIntent.
               InputPanelController.launchClass(this.controller, SettingClassFinderHolder.getFinder().findSetting(SettingClassFinder.SettingType.PluginSettings));
               this.controller.menuManager.markMessageRead(item.getIndex());
               break;
            case -35:
               // The intent is started only when the item carries skin data, but the message is
               // marked read either way.
               NetworkSkinItem skinItem = (NetworkSkinItem)item.getData();
               Intent intent = new Intent(this.controller.context, SettingClassFinderHolder.getFinder().findSetting(SettingClassFinder.SettingType.SkinDetailSettings));
               if(skinItem != null) {
                  intent.putExtra("DetailsThemeInfo", new NetSkinData(skinItem, SkinFlags.NO_FLAGS));
                  InputPanelController.startIntent(this.controller, intent);
               }

               this.controller.menuManager.markMessageRead(item.getIndex());
               break;
            case -16:
               // Delegated with true; this branch marks nothing read itself.
               InputPanelController.handleNotifyAction(this.controller, item, true);
               break;
            case -15:
               // The same lookup as -43 but with no item value.
               InputPanelController.startIntent(this.controller, SettingClassFinderHolder.getFinder().findSetting(-15, this.controller.context, null));
               this.controller.menuManager.markMessageRead(item.getIndex());
               break;
            case -14:
               // A new update manager is made per tap and wired to the host's download manager,
               // the plugin manager and the controller as its menu view before the update starts.
               // The item's data must be an UpdateInfo, and no read mark is set.
               AppUpdateManager updateManager = new AppUpdateManager(this.controller.context, this.controller);
               updateManager.setDownloadCallback(this.controller.imeHost.getDownloadManager());
               updateManager.setPluginManager(this.controller.pluginManager);
               updateManager.setMenuView(this.controller);
               updateManager.startManualUpdate((UpdateInfo)item.getData());
               break;
            default:
               // Unknown codes only mark the message read and refresh the logo menu; no other
               // branch here refreshes it.
               this.controller.menuManager.markMessageRead(item.getIndex());
               InputPanelController.updateLogoMenu(this.controller, this.controller.hasItems, true);
               return;
            }

         }
      }
   }

   /**
    * Swaps the menu so the same listener can be reused.
    */
   public final void setData(ListMenuData menuData) {
      this.menuData = menuData;
   }
}
