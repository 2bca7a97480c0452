/*
 * Handles the buttons of a message dialog built from a menu item. Button 0 picks value and any
 * other button picks alternateValue. The menu id then decides whether to open a URL, open the
 * value with openMmp or start a download. When refresh is set, most branches also mark the message
 * read and refresh the logo menu.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData;

final class MenuItemClickListener implements DialogInterface.OnClickListener {
   final String alternateValue;
   final int index;
   final int menuId;
   final boolean refresh;
   final ListMenuData.SubItem subItem;
   final String value;
   final InputPanelController controller;

   MenuItemClickListener(InputPanelController controller, String value, String alternateValue, int menuId, boolean refresh, int index, ListMenuData.SubItem subItem) {
      this.controller = controller;
      this.value = value;
      this.alternateValue = alternateValue;
      this.menuId = menuId;
      this.refresh = refresh;
      this.index = index;
      this.subItem = subItem;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      String selected;
      // Example: which 1 selects alternateValue.
      if(which == 0) {
         selected = this.value;
      } else {
         selected = this.alternateValue;
      }

      if(3001 == this.menuId) {
         if(this.refresh) {
            this.controller.menuManager.markMessageRead(this.index);
            InputPanelController.updateLogoMenu(this.controller, this.controller.hasItems, true);
         }

         InputPanelController.openUrl(this.controller, selected);
      } else if(3004 != this.menuId && which != 1) {
         if(3005 == this.menuId && which == 0) {
            // The download uses value with the item's prompt and index; no read mark is set here.
            this.controller.downloadMessage(this.value, this.subItem.getPrompt(), this.index);
         } else if(this.refresh) {
            this.controller.menuManager.markMessageRead(this.index);
            InputPanelController.updateLogoMenu(this.controller, this.controller.hasItems, true);
         }
      } else {
         if(this.refresh) {
            this.controller.menuManager.markMessageRead(this.index);
            InputPanelController.updateLogoMenu(this.controller, this.controller.hasItems, true);
         }

         InputPanelController.openMmp(this.controller, selected);
      }

   }
}
