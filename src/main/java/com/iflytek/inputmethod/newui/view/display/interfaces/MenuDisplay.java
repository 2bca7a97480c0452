package com.iflytek.inputmethod.newui.view.display.interfaces;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;

/**
 * The menus shown over the keyboard (logo menu, layout-switch menu, edit menu), as the menu
 * controller drives them: a menu key opens its menu at the key's bounds, refresh redraws the menu
 * shown, onClose closes it.
 */
public interface MenuDisplay {

    /** Opens or acts on the menu of the given key code at the key's bounds; true when handled. */
    boolean handleMenuAction(int code, ElementBounds bounds);

    void refresh();

    void onClose();
}
