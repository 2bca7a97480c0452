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

/**
 * Dispatches a tapped list menu item by its action id.
 */
public final class MenuItemListener implements SelectionCallback {
   private ListMenuData menuData;
   final LogoMenuController controller;

   public MenuItemListener(LogoMenuController controller, ListMenuData menuData) {
      this.controller = controller;
      this.menuData = menuData;
   }

   @Override
   public final boolean canSelect() {
      return this.controller.selectable;
   }

   @Override
   public final void onItemSelected(int position) {
      // A null or empty item list ignores the tap.
      if(this.menuData != null) {
         ArrayList items = this.menuData.getItems();
         if(items != null && !items.isEmpty()) {
            ListMenuData.SubItem item = (ListMenuData.SubItem)items.get(position);
            int actionId = item.getActionId();
            // Every tap is logged before dispatch, including tap on unknown ids.
            LogoMenuController.logMenuClick(item);
            switch(actionId) {
            case -43:
               LogoMenuController.launchTarget(this.controller, SettingClassFinderHolder.getFinder().findSetting(-43, this.controller.context, item.getValue()));
               this.controller.menu.setItemSelected(item.getIndex());
               break;
            case -42:
               LogoMenuController.launchSettingPage(this.controller, SettingClassFinderHolder.getFinder().findSetting(SettingClassFinder.SettingType.PluginSettings));
               this.controller.menu.setItemSelected(item.getIndex());
               break;
            case -35:
               NetworkSkinItem skinItem = (NetworkSkinItem)item.getData();
               Intent intent = new Intent(this.controller.context, SettingClassFinderHolder.getFinder().findSetting(SettingClassFinder.SettingType.SkinDetailSettings));
               // The detail page opens only when the item carries skin data, but the item is
               // marked selected either way.
               if(skinItem != null) {
                  intent.putExtra("DetailsThemeInfo", new NetSkinData(skinItem, SkinFlags.NO_FLAGS));
                  LogoMenuController.launchTarget(this.controller, intent);
               }

               this.controller.menu.setItemSelected(item.getIndex());
               break;
            case -16:
               // Applies the item without marking it selected.
               LogoMenuController.applyMenuItem(this.controller, item, true);
               break;
            case -15:
               LogoMenuController.launchTarget(this.controller, SettingClassFinderHolder.getFinder().findSetting(-15, this.controller.context, null));
               this.controller.menu.setItemSelected(item.getIndex());
               break;
            case -14:
               // Each tap creates a new update manager. It is given its callback, download manager
               // and view before the update starts.
               AppUpdateManager updateManager = new AppUpdateManager(this.controller.context, this.controller);
               updateManager.setDownloadCallback(this.controller.downloadCallback);
               updateManager.setPluginManager(this.controller.host.getDownloadManager());
               updateManager.setMenuView(this.controller);
               updateManager.startManualUpdate((UpdateInfo)item.getData());
               break;
            default:
               // Unknown ids mark the item selected and refresh the current menu.
               this.controller.menu.setItemSelected(item.getIndex());
               LogoMenuController.refreshMenuItem(this.controller, this.controller.currentMenu, true);
               return;
            }

         }
      }
   }

   public final void setMenuData(ListMenuData menuData) {
      this.menuData = menuData;
   }
}
