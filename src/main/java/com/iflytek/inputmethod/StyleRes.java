/*
 * Pins thirteen style names to the ids 2131427328 through 2131427340, with no gaps but not in
 * declaration order.
 */
package com.iflytek.inputmethod;

/**
 * Style Resource Define Class
 */
public final class StyleRes
{
    public static int Theme_CustomBackground = 2131427328;
    public static int Transparent_dialog = 2131427329;
    public static int Transparent_activity = 2131427330;
    public static int dialog_theme = 2131427331;
    public static int PopupAnimation = 2131427332;
    public static int statusbartitle = 2131427333;
    
    public static int MagnifierAnimation = 2131427334;
    
    //主题相关
    public static int Theme_SkinBackground = 2131427338;
    public static int Theme_HazeBackground = 2131427337;
    public static int popwin_anim_style = 2131427336;
    public static int skin_try_window_animation = 2131427335;
    
    /**
     * The ascending order resumes here at 2131427339, after the theme block.
     */
    public static int wizard_text_style = 2131427339;
    public static int wizard_btn_style = 2131427340;
}
