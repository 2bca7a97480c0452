/*
 * Grid-menu selection callback that forwards taps to the controller's control panel.
 */
package com.iflytek.inputmethod.process.impl;

import com.iflytek.inputmethod.newui.entity.data.GridMenuData;
import com.iflytek.inputmethod.newui.entity.data.MenuItemData2;
import com.iflytek.inputmethod.newui.view.draw.impl.SelectionCallback;

/**
 * Passes the code of the tapped grid item to sendKeyCode with 0.
 */
public final class ListItemClickListener implements SelectionCallback {
   private GridMenuData listData;
   final InputPanelController controller;

   public ListItemClickListener(InputPanelController controller, GridMenuData listData) {
      this.controller = controller;
      this.listData = listData;
   }

   @Override
   public final boolean isSelectable() {
      // Returns false while the controller is suspended, so selections are refused.
      return !this.controller.suspended;
   }

   @Override
   public final void onItemSelected(int position) {
      // position must be a valid index into the current item list, and each item must be a
      // MenuItemData2.
      int code = ((MenuItemData2)this.listData.getItems().get(position)).getCode();
      this.controller.controlPanel.sendKeyCode(code, 0);
   }

   /**
    * Lets one listener serve a replaced grid without being recreated.
    */
   public final void setData(GridMenuData listData) {
      this.listData = listData;
   }
}
