/*
 * Holds a flat table of named integer ids, one public static int per entry, with no methods, logic
 * or instances. Every value shares the upper half 0x7f02, and the lower half runs from 0x0000 to
 * 0x0111, which gives 274 values for the 274 fields. Fields are declared in alphabetical order of
 * name, not in order of value, so neighbouring lines can hold far-apart ids. Callers read the
 * fields directly. No call order or setup is needed, since each value is fixed by its initializer
 * when the class is loaded.
 */
package com.iflytek.inputmethod;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one. An instance would carry no state, because every field is static. None of
 * the fields is final, so Java does not treat them as compile-time constants. Other classes read
 * the current field value at run time rather than a copy inlined when they were compiled. A switch
 * case label cannot use one of these fields, because case labels require constant expressions. Any
 * code may reassign a field, and every reader then sees the new value.
 */
public final class DrawableResourceIds {

    /**
     * Listed first only because of its name. It holds the highest value in the table, 0x7f020111,
     * the last of the small block that starts at 0x7f020100.
     */
    public static int all_transparent = 0x7f020111;
    /**
     * The lowest value, 0x7f020000. It starts the main run, where ids rise by one per field in
     * name order, skipping the names placed in the 0x7f0201xx block. For example, the next field
     * is 0x7f020001 and the one after it is 0x7f020002.
     */
    public static int alt_bh_ic = 0x7f020000;
    public static int app_high_icon = 0x7f020001;
    public static int app_icon = 0x7f020002;
    public static int arrow_down = 0x7f020003;
    public static int arrow_up = 0x7f020004;
    public static int body_bg = 0x7f020005;
    public static int body_bg2 = 0x7f020006;
    public static int body_bg_tab = 0x7f020007;
    public static int body_bg_tab2 = 0x7f020008;
    public static int btn_account = 0x7f020009;
    public static int btn_del_normal = 0x7f02000a;
    public static int btn_del_pressed = 0x7f02000b;
    public static int btn_download = 0x7f02000c;
    public static int btn_drag_normal = 0x7f02000d;
    public static int btn_drag_pressed = 0x7f02000e;
    public static int btn_loading_normal = 0x7f02000f;
    public static int btn_loading_pressed = 0x7f020010;
    public static int btn_refresh = 0x7f020011;
    public static int btn_setting = 0x7f020012;
    public static int btn_uninstall = 0x7f020013;
    public static int btn_update = 0x7f020014;
    public static int checkbox = 0x7f020015;
    public static int close_btn_normal = 0x7f020016;
    public static int cloud = 0x7f020017;
    public static int cloud_small = 0x7f020018;
    public static int color_picker_thumb = 0x7f020019;
    public static int composing_edit_bg = 0x7f02001a;
    public static int composing_edit_close = 0x7f02001b;
    public static int composing_edit_cursor_gray = 0x7f02001c;
    public static int composing_edit_open = 0x7f02001d;
    /**
     * Breaks the rising run around it. The fields before and after hold 0x7f02001d and 0x7f02001e,
     * while this one sits in the high block at 0x7f020109. Do not work out an id from its position
     * in the list.
     */
    public static int contact_insert_textcolor = 0x7f020109;
    public static int corner_line_style = 0x7f02001e;
    public static int custom_checkbox_checked = 0x7f02001f;
    public static int custom_checkbox_disable = 0x7f020020;
    public static int custom_checkbox_uncheck_disable = 0x7f020021;
    public static int custom_checkbox_unchecked = 0x7f020022;
    public static int digit_123 = 0x7f020023;
    public static int display_switch_both_hands = 0x7f020024;
    public static int display_switch_hand_key_press = 0x7f020025;
    public static int display_switch_left_hand = 0x7f020026;
    public static int display_switch_right_hand = 0x7f020027;
    public static int edit_menu_bg = 0x7f020028;
    public static int edit_text_normal = 0x7f020029;
    public static int edit_text_pressed = 0x7f02002a;
    public static int expression_del_btn = 0x7f02002b;
    public static int expression_download_btn = 0x7f02002c;
    public static int expression_manager_btn = 0x7f02002d;
    public static int face = 0x7f02002e;
    /**
     * Another high-block entry, 0x7f020101, placed between 0x7f02002e and 0x7f02002f by name. Only
     * 18 fields fall in 0x7f020100 to 0x7f020111. The other 256 fill 0x7f020000 to 0x7f0200ff.
     */
    public static int gray = 0x7f020101;
    public static int guide_edittext = 0x7f02002f;
    public static int guide_hl_point = 0x7f020030;
    public static int guide_point = 0x7f020031;
    public static int hand = 0x7f020032;
    public static int hand_ifly = 0x7f020033;
    public static int hand_press = 0x7f020034;
    public static int hcr_text = 0x7f020035;
    public static int ic_new = 0x7f020036;
    public static int ic_nonews = 0x7f020037;
    public static int ic_share_add = 0x7f020038;
    public static int ic_slected = 0x7f020039;
    public static int ic_subscript = 0x7f02003a;
    public static int ic_tittle_account = 0x7f02003b;
    public static int ic_tittle_account_pressed = 0x7f02003c;
    public static int ic_uninstall = 0x7f02003d;
    public static int ic_uninstall_p = 0x7f02003e;
    public static int ic_update = 0x7f02003f;
    public static int icon_bg = 0x7f020040;
    public static int ifly_guide_hand = 0x7f020041;
    public static int ime_bihua = 0x7f020042;
    public static int ime_en_lower_abc = 0x7f020043;
    public static int ime_en_lower_dict = 0x7f020044;
    public static int ime_en_upper_abc = 0x7f020045;
    public static int ime_en_upper_dict = 0x7f020046;
    public static int ime_en_upper_lock_abc = 0x7f020047;
    public static int ime_en_upper_lock_dict = 0x7f020048;
    public static int ime_pinyin = 0x7f020049;
    public static int item_pressed_bg = 0x7f02004a;
    public static int light_bg = 0x7f02004b;
    public static int line_menu_cut_off = 0x7f02004c;
    public static int line_menu_normal = 0x7f02004d;
    public static int line_menu_select = 0x7f02004e;
    public static int logo_ic = 0x7f02004f;
    public static int lower_123_ic = 0x7f020050;
    public static int magnifier_round = 0x7f020051;
    public static int manage_button_bg = 0x7f020052;
    public static int manage_button_bg_pressed = 0x7f020053;
    public static int mark = 0x7f020054;
    public static int mark_on = 0x7f020055;
    public static int menu_sel_hl = 0x7f020056;
    public static int menu_sel_nor = 0x7f020057;
    /**
     * In the high block at 0x7f020105, between main-run neighbours 0x7f020057 and 0x7f020058.
     */
    public static int more_theme_background_color = 0x7f020105;
    public static int move = 0x7f020058;
    public static int op_app = 0x7f020059;
    public static int op_dict = 0x7f02005a;
    public static int op_ic_app = 0x7f02005b;
    public static int op_ic_dict = 0x7f02005c;
    public static int op_ic_operation = 0x7f02005d;
    public static int op_ic_plugin = 0x7f02005e;
    public static int op_ic_skin = 0x7f02005f;
    public static int op_operation = 0x7f020060;
    public static int op_plugin = 0x7f020061;
    public static int op_skin = 0x7f020062;
    public static int plugin_btn = 0x7f020063;
    public static int plugin_button_gry = 0x7f020064;
    public static int plugin_button_nor = 0x7f020065;
    public static int plugin_button_pressed = 0x7f020066;
    public static int plugin_desc = 0x7f020067;
    public static int plugin_manager_btn = 0x7f020068;
    public static int plugin_off = 0x7f020069;
    public static int plugin_offspeech_mic = 0x7f02006a;
    public static int plugin_on = 0x7f02006b;
    public static int pref_bg = 0x7f02006c;
    public static int preference_drawable = 0x7f02006d;
    public static int prompt_box = 0x7f02006e;
    public static int prompt_box_arrow = 0x7f02006f;
    public static int qrcode = 0x7f020070;
    public static int ref_bg = 0x7f020071;
    public static int ref_bg_n = 0x7f020072;
    public static int ref_bg_p = 0x7f020073;
    public static int refresh = 0x7f020074;
    public static int refresh_down = 0x7f020075;
    public static int scrollbar = 0x7f020076;
    public static int seekbar_style = 0x7f020077;
    public static int seekbar_thumb = 0x7f020078;
    public static int setting_app_recommend_list_item_btn_bg = 0x7f020079;
    public static int setting_app_recommend_list_item_btn_disable_bg = 0x7f02007a;
    public static int setting_app_recommend_list_item_btn_hl_bg = 0x7f02007b;
    public static int setting_app_recommend_list_item_btn_nor_bg = 0x7f02007c;
    public static int setting_app_recommend_list_item_pre_image_bg = 0x7f02007d;
    public static int setting_app_recommend_list_item_tag_red_bg = 0x7f02007e;
    public static int setting_app_recommend_sel_hl = 0x7f02007f;
    public static int setting_app_recommend_sel_nor = 0x7f020080;
    /**
     * At 0x7f020102, between 0x7f020080 and 0x7f020081. The main run has no gap here; this value
     * simply comes from the other block.
     */
    public static int setting_background = 0x7f020102;
    public static int setting_clothes = 0x7f020081;
    public static int setting_divider = 0x7f020082;
    public static int setting_dolwnload_open = 0x7f020083;
    public static int setting_dolwnload_pause = 0x7f020084;
    public static int setting_download_again = 0x7f020085;
    public static int setting_download_arrow_down = 0x7f020086;
    public static int setting_download_arrow_up = 0x7f020087;
    public static int setting_download_def_logo = 0x7f020088;
    public static int setting_download_del = 0x7f020089;
    public static int setting_download_del_gray = 0x7f02008a;
    public static int setting_download_download = 0x7f02008b;
    public static int setting_download_line = 0x7f02008c;
    public static int setting_download_list_open_bg = 0x7f02008d;
    public static int setting_download_normal = 0x7f02008e;
    public static int setting_download_open = 0x7f02008f;
    public static int setting_download_pre_image_bg = 0x7f020090;
    public static int setting_download_pressed = 0x7f020091;
    public static int setting_download_progressbar = 0x7f020092;
    public static int setting_download_progressbar_bg = 0x7f020093;
    public static int setting_download_progressbar_running_drawable = 0x7f020094;
    public static int setting_download_progressbar_stopped_drawable = 0x7f020095;
    public static int setting_download_progressbars_pause = 0x7f020096;
    public static int setting_expression_details_btn_text_color = 0x7f020097;
    public static int setting_friend_share_item_bg = 0x7f020098;
    public static int setting_hot_word_def_logo = 0x7f020099;
    public static int setting_hotwords_update_pop_bg = 0x7f02009a;
    public static int setting_listview_separate_ic = 0x7f02009b;
    public static int setting_listview_separate_repeat = 0x7f02009c;
    public static int setting_listview_small_row_bg = 0x7f02009d;
    public static int setting_mian_tab_bg = 0x7f02009e;
    public static int setting_mian_tab_pressed = 0x7f02009f;
    public static int setting_mian_tab_pressed_bg = 0x7f0200a0;
    public static int setting_recommend_app_float_window_bg = 0x7f0200a1;
    public static int setting_recommend_tabview_top_bn_bg_selected = 0x7f0200a2;
    public static int setting_share_bg = 0x7f0200a3;
    /**
     * This line and the next take 0x7f02010f and 0x7f020110, adjacent in both name and value. The
     * lines around them continue the main run at 0x7f0200a3 and 0x7f0200a4.
     */
    public static int setting_share_gridview_nor_bg_color = 0x7f02010f;
    public static int setting_share_gridview_pressed_bg_color = 0x7f020110;
    public static int setting_share_separate_ic = 0x7f0200a4;
    public static int setting_share_separate_repeat = 0x7f0200a5;
    public static int setting_skin_back_bn = 0x7f0200a6;
    public static int setting_skin_detail_bn_gray = 0x7f0200a7;
    public static int setting_skin_detail_bn_light = 0x7f0200a8;
    public static int setting_skin_detail_bn_normal = 0x7f0200a9;
    public static int setting_skin_detail_share_normal = 0x7f0200aa;
    public static int setting_skin_details_bn_text_color = 0x7f0200ab;
    public static int setting_skin_details_handle_bn = 0x7f0200ac;
    public static int setting_skin_details_share_bn = 0x7f0200ad;
    public static int setting_skin_import_from_album_icon = 0x7f0200ae;
    public static int setting_skin_import_from_other_ime_icon = 0x7f0200af;
    public static int setting_skin_import_from_pic_icon = 0x7f0200b0;
    public static int setting_skin_local_import_bn_bg = 0x7f0200b1;
    public static int setting_skin_preview_bg = 0x7f0200b2;
    public static int setting_skin_promotion_download_bg = 0x7f0200b3;
    public static int setting_sub_tab_bg = 0x7f0200b4;
    public static int setting_tab_lexicon_ic = 0x7f0200b5;
    public static int setting_tab_lexicon_pressed_ic = 0x7f0200b6;
    public static int setting_tab_more_advise = 0x7f0200b7;
    public static int setting_tab_more_comment = 0x7f0200b8;
    public static int setting_tab_more_download = 0x7f0200b9;
    public static int setting_tab_more_ic = 0x7f0200ba;
    public static int setting_tab_more_info = 0x7f0200bb;
    public static int setting_tab_more_mic = 0x7f0200bc;
    public static int setting_tab_more_plugin = 0x7f0200bd;
    public static int setting_tab_more_pressed_ic = 0x7f0200be;
    public static int setting_tab_more_recommend = 0x7f0200bf;
    public static int setting_tab_more_recommend_pressed = 0x7f0200c0;
    public static int setting_tab_more_refresh = 0x7f0200c1;
    public static int setting_tab_more_setting = 0x7f0200c2;
    public static int setting_tab_more_share = 0x7f0200c3;
    public static int setting_tab_more_xpreference_bg = 0x7f0200c4;
    public static int setting_tab_plugin_xpreference_bg = 0x7f0200c5;
    public static int setting_tab_selected_bg = 0x7f0200c6;
    public static int setting_tab_separate_ic = 0x7f0200c7;
    public static int setting_tab_skin_gridview_item_normal_bg = 0x7f0200c8;
    public static int setting_tab_skin_gridview_item_pressed_bg = 0x7f0200c9;
    public static int setting_tab_skin_ic = 0x7f0200ca;
    public static int setting_tab_skin_load_error = 0x7f0200cb;
    public static int setting_tab_skin_pressed_ic = 0x7f0200cc;
    public static int setting_tab_usercenter_ic = 0x7f0200cd;
    public static int setting_tab_usercenter_pressed_ic = 0x7f0200ce;
    public static int setting_theme_classify_text_tag_bg = 0x7f0200cf;
    public static int setting_theme_detail_back_img = 0x7f0200d0;
    public static int setting_theme_detail_back_img_light = 0x7f0200d1;
    public static int setting_theme_detail_download_bg = 0x7f0200d2;
    public static int setting_theme_detail_download_bg_light = 0x7f0200d3;
    public static int setting_theme_detail_download_icon = 0x7f0200d4;
    public static int setting_theme_details_bottom_bar_bg = 0x7f0200d5;
    public static int setting_theme_details_btn = 0x7f0200d6;
    public static int setting_theme_details_btn_normal = 0x7f0200d7;
    public static int setting_theme_details_btn_pressed = 0x7f0200d8;
    public static int setting_theme_details_btn_text_color = 0x7f0200d9;
    public static int setting_theme_details_preview_bg = 0x7f0200da;
    public static int setting_theme_details_sel_hl = 0x7f0200db;
    public static int setting_theme_details_sel_nor = 0x7f0200dc;
    public static int setting_theme_details_topbar_bg = 0x7f0200dd;
    public static int setting_theme_enabled = 0x7f0200de;
    public static int setting_theme_installed = 0x7f0200df;
    public static int setting_theme_update = 0x7f0200e0;
    public static int setting_title_ic = 0x7f0200e1;
    public static int setting_title_pressed_ic = 0x7f0200e2;
    public static int setting_update_normal = 0x7f0200e3;
    public static int setting_update_pressed = 0x7f0200e4;
    public static int setting_user_center_details_icon = 0x7f0200e5;
    public static int share_to_friend = 0x7f0200e6;
    public static int share_to_time_line_icon = 0x7f0200e7;
    public static int skin_setting_default_color = 0x7f020103;
    public static int skin_setting_tital_color = 0x7f020104;
    /**
     * The sms_recommend group mixes both blocks. The two layout entries take 0x7f0200e8 and
     * 0x7f0200e9 in the main run. The five others take 0x7f02010a to 0x7f02010e, in an order that
     * differs from their line order.
     */
    public static int sms_recommend_color1 = 0x7f02010b;
    public static int sms_recommend_color2 = 0x7f02010c;
    /**
     * Declared before the press entry but numbered after it. Focus is 0x7f02010e and press is
     * 0x7f02010d, because the lines sort by name and "focus" comes before "press". Any code that
     * assumes line order matches value order would pair these two the wrong way round.
     */
    public static int sms_recommend_color_focus = 0x7f02010e;
    public static int sms_recommend_color_press = 0x7f02010d;
    public static int sms_recommend_layout1 = 0x7f0200e8;
    public static int sms_recommend_layout2 = 0x7f0200e9;
    /**
     * The lowest of the sms_recommend high-block values, 0x7f02010a, yet declared last of the
     * group because of its name.
     */
    public static int sms_recommend_text_color = 0x7f02010a;
    /**
     * Continues the main run at 0x7f0200ea. The preceding main-run field, sms_recommend_layout2,
     * holds 0x7f0200e9.
     */
    public static int splashscreen = 0x7f0200ea;
    public static int superscript_bg = 0x7f0200eb;
    public static int switch_ic = 0x7f0200ec;
    public static int switch_text = 0x7f0200ed;
    public static int tab_selected = 0x7f0200ee;
    public static int tab_selected2 = 0x7f0200ef;
    public static int text = 0x7f0200f0;
    public static int theme_camera_crop_width = 0x7f0200f1;
    public static int theme_shop_back = 0x7f0200f2;
    public static int theme_shop_split_line = 0x7f0200f3;
    public static int theme_shop_split_line_repeat = 0x7f0200f4;
    /**
     * Starts the high block at 0x7f020100. It is a separate id from all_transparent, 0x7f020111,
     * despite the similar name. The two values differ, so code that compares ids treats them as
     * distinct entries.
     */
    public static int transparent = 0x7f020100;
    /**
     * The main run resumes here at 0x7f0200f5, one above theme_shop_split_line_repeat at
     * 0x7f0200f4.
     */
    public static int wizard_blue_btn = 0x7f0200f5;
    public static int wizard_blue_button = 0x7f0200f6;
    public static int wizard_btn_text = 0x7f0200f7;
    public static int wizard_gray_blue_btn = 0x7f0200f8;
    public static int wizard_pressed_blue_btn = 0x7f0200f9;
    public static int wizard_split_line = 0x7f0200fa;
    public static int wizard_split_line_repeat = 0x7f0200fb;
    /**
     * The three wizard_text entries sit in the high block at 0x7f020106 to 0x7f020108. Like the
     * sms_recommend pair, down at 0x7f020108 is declared before pressed at 0x7f020107, because the
     * lines follow name order.
     */
    public static int wizard_text_common = 0x7f020106;
    public static int wizard_text_down = 0x7f020108;
    public static int wizard_text_pressed = 0x7f020107;
    /**
     * The last four lines finish the main run with 0x7f0200fc to 0x7f0200ff. This fills every
     * value from 0x7f020000 upward before the high block begins at 0x7f020100.
     */
    public static int words_bg = 0x7f0200fc;
    public static int words_bottom_bg = 0x7f0200fd;
    public static int words_middle_bg = 0x7f0200fe;
    /**
     * Holds 0x7f0200ff, the top of the main run. A new field given a value already in use would
     * leave two names with the same id, and code comparing ids could not tell them apart. The
     * shown values run from 0x7f020000 to 0x7f020111 without a gap, so the next value not already
     * taken is 0x7f020112.
     */
    public static int words_top_bg = 0x7f0200ff;

}
