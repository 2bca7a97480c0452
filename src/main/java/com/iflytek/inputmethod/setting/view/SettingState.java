package com.iflytek.inputmethod.setting.view;

/**
 * The settings a popup menu is built with. It is the tab host the menu windows receive.
 */
public interface SettingState extends TabHost {
}
