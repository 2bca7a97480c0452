package com.iflytek.util;

public enum TypePopupWindow$MenuWindowType {
    MENU_PANEL, SWITCH_MENU, EDIT_MENU, REF_MENU, IFLY_PENEL
}
