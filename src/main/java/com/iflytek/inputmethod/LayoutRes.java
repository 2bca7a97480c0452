/*
 * Maps each layout name to a fixed int id held in a public static field, so other code can pass
 * LayoutRes.name wherever an int layout id is expected. Ninety-four names are pinned to literal
 * ids, and one trailing name takes its value from another class when LayoutRes is first
 * initialized. No field is final, so each read returns whatever value the field holds at that
 * moment.
 */
package com.iflytek.inputmethod;

/**
 * Layout Resources Define Class
 */

public final class LayoutRes 
{
    /**
     * The pinned run starts at 2130903040, and each following name is exactly one higher. For
     * example, browser_download_activity is 2130903041, and xpreference_screen, 93 fields further
     * down, is 2130903133. Giving two names the same number here would make both of them resolve
     * to one id.
     */
    public static int activation = 2130903040;
    public static int browser_download_activity = 2130903041;
    public static int browser_download_item = 2130903042;
    public static int browser_download_item_child_phone = 2130903043;
    public static int browser_download_item_phone = 2130903044;
    public static int class_dict_details_dialog = 2130903045;
    public static int color_picker_preference_view = 2130903046;
    public static int contact_import_checkbox_item = 2130903047;
    public static int contact_import_checkedbox_dialog = 2130903048;
    public static int crop = 2130903049;
    public static int custom_wizard = 2130903050;
    public static int detail_custom_gallery = 2130903051;
    public static int dialog_content = 2130903052;
    public static int download_choice_item = 2130903053;
    public static int download_dialog_progress = 2130903054;
    public static int download_list_empty = 2130903055;
    public static int email_pop_layout = 2130903056;
    public static int expression_detail = 2130903057;
    public static int expression_edit = 2130903058;
    public static int expression_local = 2130903059;
    public static int expression_manager = 2130903060;
    public static int expression_tip = 2130903061;
    public static int guide = 2130903062;
    public static int install = 2130903063;
    /**
     * These fields are static but not final, so javac does not fold them into callers as
     * constants. Every read fetches the field at run time, so an assignment to one, from anywhere,
     * changes what every later reader sees. For the same reason, none of these fields can be used
     * as a switch case label.
     */
    public static int layout_menu_default_body_item = 2130903064;
    public static int layout_menu_grid = 2130903065;
    public static int logo_menu_default_body_item = 2130903066;
    public static int logo_menu_imagenotice_body_item = 2130903067;
    public static int logo_menu_list_body_item = 2130903068;
    public static int menu_adjust_font_size = 2130903069;
    public static int menu_tab_layout = 2130903070;
    /**
     * new_feature is its own name with the pinned id 2130903071, separate from
     * setting_new_feature_layout at the end of the class.
     */
    public static int new_feature = 2130903071;
    public static int no_versionupdate_layout = 2130903072;
    public static int notice_layout_down = 2130903073;
    public static int operation_layout = 2130903074;
    public static int operation_list_item = 2130903075;
    public static int plugin_detail = 2130903076;
    public static int plugin_manager = 2130903077;
    public static int plugin_manager_adapter_item = 2130903078;
    public static int plugin_offline_speech = 2130903079;
    public static int pref_dialog_view = 2130903080;
    public static int progress_dialog = 2130903081;
    public static int radio_group = 2130903082;
    public static int reminder_layout = 2130903083;
    public static int setting_app_recommend_item = 2130903084;
    public static int setting_app_recommend_layout = 2130903085;
    public static int setting_app_recommend_list_item = 2130903086;
    public static int setting_app_recommend_waitting_layout = 2130903087;
    public static int setting_class_dict_item = 2130903088;
    public static int setting_classdict_layout = 2130903089;
    public static int setting_classdict_more_layout = 2130903090;
    public static int setting_custom_banner = 2130903091;
    public static int setting_expression_manager_item_layout = 2130903092;
    public static int setting_feedback_item = 2130903093;
    public static int setting_friend_share_item = 2130903094;
    public static int setting_friend_share_layout = 2130903095;
    public static int setting_hot_word = 2130903096;
    public static int setting_hot_word_item_layout = 2130903097;
    public static int setting_keyboard_alpha_dialog_layout = 2130903098;
    /**
     * Names in the pinned run follow alphabetical order, and the ids rise with that order, so a
     * name's position in the list and its value move together.
     */
    public static int setting_layout = 2130903099;
    public static int setting_layout_tab_layout_item = 2130903100;
    public static int setting_more = 2130903101;
    public static int setting_more_recommend_item = 2130903102;
    public static int setting_more_theme = 2130903103;
    public static int setting_plugin_manager_item_layout = 2130903104;
    public static int setting_plugin_more_layout = 2130903105;
    public static int setting_skin = 2130903106;
    public static int setting_skin_local_user_defin_bn = 2130903107;
    public static int setting_skin_recommend_content_item = 2130903108;
    public static int setting_skin_recommend_view = 2130903109;
    public static int setting_skin_sub_view = 2130903110;
    public static int setting_skin_tab_layout_item = 2130903111;
    public static int setting_skin_theme_try = 2130903112;
    public static int setting_theme_item = 2130903113;
    public static int setting_theme_shop = 2130903114;
    public static int setting_themeshop_tab_update_item = 2130903115;
    public static int setting_user_center = 2130903116;
    public static int setting_user_center_details = 2130903117;
    public static int setting_user_dict = 2130903118;
    public static int sms_recommend_listview = 2130903119;
    public static int sms_recommend_listview_child = 2130903120;
    public static int sms_recommend_listview_header = 2130903121;
    public static int sms_recommend_listview_item = 2130903122;
    public static int sms_recommend_network_view = 2130903123;
    public static int sms_recommend_title = 2130903124;
    public static int speech_userword_upload = 2130903125;
    public static int splash_screen = 2130903126;
    public static int suggestion = 2130903127;
    public static int web_view = 2130903128;
    public static int wizard_index = 2130903129;
    public static int wizard_item_preference = 2130903130;
    public static int xpreference_category = 2130903131;
    public static int xpreference_checkbox = 2130903132;
    /**
     * This is the last pinned value, 2130903133; no name in this class is assigned the next number
     * in the run.
     */
    public static int xpreference_screen = 2130903133;

  /** Names no pinned id holds: they take the id the build gives them. */
  public static int setting_new_feature_layout = R.layout.setting_new_feature_layout;
}
