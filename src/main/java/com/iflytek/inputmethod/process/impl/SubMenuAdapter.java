/*
 * Menu click listener that turns a position into an item code taken from the logo group's visible
 * items.
 */
package com.iflytek.inputmethod.process.impl;

import com.iflytek.inputmethod.newui.view.menu.MenuItem;
import com.iflytek.inputmethod.newui.view.menu.MenuSwitchItem;
import com.iflytek.inputmethod.newui.view.menu.layout.item.LogoItemGroup;

public final class SubMenuAdapter extends SettingMenuClickListener {
   final InputPanelController controller;

   public SubMenuAdapter(InputPanelController controller, MenuItem menuItem) {
      super(controller, menuItem);
      this.controller = controller;
   }

   @Override
   protected final int getMenuItemId(int position) {
      // position counts visible items only, so hidden ones are skipped; the cast throws
      // ClassCastException if menu is not a LogoItemGroup.
      return ((MenuSwitchItem)((LogoItemGroup)this.menu).getVisibleItems().get(position)).getCode();
   }
}
