package com.iflytek.inputmethod;

/**
 * Drawables by the name the menus and the download list use.
 */
public final class DrawableRes {
    public static int setting_download_def_logo = R.drawable.setting_download_def_logo;
    public static int menu_arrow_up = R.drawable.menu_arrow_up;
    public static int menu_arrow_down = R.drawable.menu_arrow_down;
    public static int menu_bg_land = R.drawable.menu_bg_land;
    public static int menu_bg_port = R.drawable.menu_bg_port;
    public static int page_indicator_normal = R.drawable.page_indicator_normal;
    public static int page_indicator_selected = R.drawable.page_indicator_selected;
}
