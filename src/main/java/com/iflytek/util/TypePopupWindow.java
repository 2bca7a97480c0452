package com.iflytek.util;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * A popup window of the keyboard that knows which of the keyboard's menus it shows.
 */
public class TypePopupWindow extends PopupWindow {

    /** The keyboard's popup menus. */
    public enum MenuWindowType {
        MENU_PANEL, SWITCH_MENU, EDIT_MENU, REF_MENU, IFLY_PENEL
    }

    private MenuWindowType windowType;

    public TypePopupWindow(Context context) {
        super(context);
    }

    public TypePopupWindow(Context context, MenuWindowType windowType) {
        super(context);
        this.windowType = windowType;
    }

    public MenuWindowType getWindowType() {
        return windowType;
    }

    public void setWindowType(MenuWindowType windowType) {
        this.windowType = windowType;
    }
}
