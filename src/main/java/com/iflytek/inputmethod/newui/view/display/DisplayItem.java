/*
 * Pairs one child area display with a flag recording whether ItemDisplayManager currently has it
 * attached.
 */
package com.iflytek.inputmethod.newui.view.display;

import com.iflytek.inputmethod.newui.view.display.api.AreaDisplay;

final class DisplayItem {

    final ItemDisplayManager parent;

    AreaDisplay view;
    boolean visible;

    DisplayItem(ItemDisplayManager parent) {
        this.parent = parent;
    }
}
