package com.iflytek.inputmethod.newui.view.display.api;

/**
 * An area display that stands as a panel of the keyboard layout (a child area that a layout
 * creates and keeps active).
 */
public interface PanelDisplay extends AreaDisplay {
}
