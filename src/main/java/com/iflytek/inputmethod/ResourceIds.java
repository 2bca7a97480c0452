/*
 * Maps each named string to an int id that other code reads as ResourceIds.<name>. 1303 ids are
 * pinned as int literals, and a tail of 15 fields copies its values from R.string when the class
 * initializes. The fields are static and non-final, so the class is one shared, writable table per
 * class loader: a reader gets whatever the field holds at that moment, and an assignment anywhere
 * changes it for all later readers. Static initializers run top to bottom on first use of the
 * class, so every literal is in place before any R.string value is read. The class holds numbers
 * only and checks nothing about whether an id names an existing string.
 */
package com.iflytek.inputmethod;

/** String resource ids. */
public final class ResourceIds
{
  /**
   * The pinned names appear in ASCII order, which puts upper case before the underscore and the
   * underscore before lower case. So downloadType_application sits above download_background, and
   * plugin_ERROR_BAD_REQUEST above plugin_author. Java rejects a second field with the same name,
   * but near-twins such as tab_user_center and tab_usercenter compile as separate ids, so a new
   * name needs checking against its neighbours at its ASCII position.
   */
  public static int activity_suggestion_hint_text = 2131363058;
  /**
   * None of these fields is final, so none is a constant expression. javac emits a field read at
   * each use instead of copying the number into the caller. A changed literal here therefore
   * reaches callers without recompiling them, but no name here can serve as a case label in a
   * switch statement.
   */
  public static int advice_update = 2131362873;
  /**
   * Id values don't follow name order: advice_update holds 2131362873 while the line above holds
   * 2131363058. Neighbouring lines say nothing about neighbouring ids, so find a field by its name
   * and, when comparing ids, search by value.
   */
  public static int allselect = 2131363088;
  public static int app_name = 2131361792;
  /**
   * A write to one of these fields after class initialization has no synchronization, and the
   * fields aren't volatile. Under the Java memory model, a value stored by one thread is therefore
   * not guaranteed to be seen by another. Values set by the static initializers are visible to all
   * threads once the class has been initialized.
   */
  public static int app_official_url = 2131363094;
  public static int application_download_finish_help = 2131362320;
  public static int application_download_stopped_help = 2131362321;
  public static int assert_theme_not_delete = 2131362383;
  public static int backupToLocal = 2131362034;
  /**
   * btn_cancel (2131362537) and button_text_cancel (2131362474) are distinct ids under similar
   * names. The same holds for menu_switch_btn_cancle, offline_speech_update_cancel and the copied
   * input_cancel. Moving a caller from one of these names to another changes which entry it looks
   * up, even where the names read alike.
   */
  public static int btn_cancel = 2131362537;
  public static int btn_experience = 2131362538;
  public static int btn_guide_know = 2131362634;
  public static int btn_guide_leave = 2131362991;
  public static int btn_guide_show = 2131362633;
  public static int btn_suggest_submit = 2131362614;
  /**
   * The button_text_* ids fall into two runs. The first spans 2131362474 to 2131362491. The second
   * spans 2131362984 to 2131362989, with button_text_abort_recording opening it and
   * button_text_abort closing it. button_text_other_input at 2131362826 and
   * button_text_recover_settings at 2131361807 lie outside both, so a shared prefix doesn't bound
   * a range of ids.
   */
  public static int button_text_abort = 2131362989;
  public static int button_text_abort_recording = 2131362984;
  public static int button_text_cancel = 2131362474;
  public static int button_text_cancel_download = 2131362481;
  public static int button_text_check = 2131362482;
  public static int button_text_checknet = 2131362477;
  public static int button_text_close = 2131362475;
  public static int button_text_complete = 2131362987;
  public static int button_text_confirm = 2131362476;
  public static int button_text_confirm_download = 2131362479;
  public static int button_text_download = 2131362488;
  public static int button_text_feedback = 2131362478;
  public static int button_text_hide_download = 2131362480;
  public static int button_text_iknown = 2131362490;
  public static int button_text_immediately_set = 2131362483;
  public static int button_text_install = 2131362486;
  public static int button_text_known = 2131362491;
  public static int button_text_no = 2131362986;
  public static int button_text_other_input = 2131362826;
  public static int button_text_recover_settings = 2131361807;
  public static int button_text_setting = 2131362988;
  public static int button_text_uninstall = 2131362487;
  public static int button_text_unused = 2131362485;
  public static int button_text_upload = 2131362489;
  public static int button_text_used = 2131362484;
  public static int button_text_yes = 2131362985;
  public static int cancel_allselect = 2131363089;
  /**
   * The five candidate text sizes take consecutive ids in size order: very_small 2131362350, small
   * 2131362351, medium 2131362352, large 2131362353, very_large 2131362354. The source lists them
   * alphabetically as large, medium, small, very_large, very_small. The gap from the smallest size
   * to the largest is 4.
   */
  public static int candidate_text_size_large = 2131362353;
  public static int candidate_text_size_medium = 2131362352;
  public static int candidate_text_size_small = 2131362351;
  public static int candidate_text_size_very_large = 2131362354;
  public static int candidate_text_size_very_small = 2131362350;
  /**
   * candidate_text_tip_* fills 2131362355 to 2131362361 directly after the size ids, in the order
   * preview, big, small, preview_content_text, default, title, confirm. That makes
   * candidate_text_tip_confirm, at 2131362361, the highest of the twelve candidate_text_* ids.
   */
  public static int candidate_text_tip_big = 2131362356;
  public static int candidate_text_tip_confirm = 2131362361;
  public static int candidate_text_tip_default = 2131362359;
  public static int candidate_text_tip_preview = 2131362355;
  public static int candidate_text_tip_preview_content_text = 2131362358;
  public static int candidate_text_tip_small = 2131362357;
  public static int candidate_text_tip_title = 2131362360;
  public static int cannot_open_systemAlbum = 2131362825;
  public static int cannot_open_systemCamera = 2131362824;
  /**
   * For chinese, cantonese, english, sicuan, henan, dongbei and tianjin, the *_speech_language id
   * lies 7 above its setting_*_speech_language_title partner. For example,
   * cantonese_speech_language is 2131361908 against 2131361901 for its title, and 2131361901 + 7 =
   * 2131361908. The cnen pair doesn't follow this: cnen_speech_language is 2131361892 and
   * setting_cnen_speech_language_title is 2131362950.
   */
  public static int cantonese_speech_language = 2131361908;
  /**
   * The six *_wizard groups give their title and summary ids neighbouring values, and five of them
   * also a button text. Their *_wizard_key ids sit apart, from 2131362594 to 2131362599, in the
   * same order as the groups: open_language_setting, pick_input_method, check_network_status,
   * open_self_setting, done, custom. For check_network_status, title 2131362176, summary
   * 2131362177 and button text 2131362178 run in that order, and its key is 2131362596.
   */
  public static int check_network_status_wizard_button_text = 2131362178;
  public static int check_network_status_wizard_key = 2131362596;
  public static int check_network_status_wizard_summary = 2131362177;
  public static int check_network_status_wizard_title = 2131362176;
  public static int check_update = 2131363045;
  public static int check_update_fail = 2131362862;
  public static int chinese_speech_language = 2131361907;
  /**
   * The class_dict_* ids cover 2131362502 to 2131362514, from size_limit_tip up to is_downloading.
   * file_not_exist, file_damaged, version_high and version_low take 2131362503 to 2131362506.
   * details, name, category, description, example and size follow at 2131362508 to 2131362513,
   * with network_version_update at 2131362507 between the two runs.
   */
  public static int class_dict_category = 2131362510;
  public static int class_dict_description = 2131362511;
  public static int class_dict_details = 2131362508;
  public static int class_dict_example = 2131362512;
  public static int class_dict_file_damaged = 2131362504;
  public static int class_dict_file_not_exist = 2131362503;
  public static int class_dict_is_downloading = 2131362514;
  public static int class_dict_name = 2131362509;
  public static int class_dict_network_version_update = 2131362507;
  public static int class_dict_size = 2131362513;
  public static int class_dict_size_limit_tip = 2131362502;
  public static int class_dict_version_high = 2131362505;
  public static int class_dict_version_low = 2131362506;
  public static int classdict_desc = 2131362674;
  public static int client = 2131362018;
  public static int close_effect_text = 2131363035;
  /**
   * cloud_close 2131362531, cloud_wifi 2131362532 and cloud_all 2131362533 ascend in that order,
   * not in the alphabetical order shown. open_wifi follows them at 2131362534.
   */
  public static int cloud_all = 2131362533;
  public static int cloud_close = 2131362531;
  public static int cloud_wifi = 2131362532;
  public static int cnen_speech_language = 2131361892;
  public static int confirm_install_stroke = 2131362635;
  public static int content_recommend_to_friend = 2131362057;
  public static int copy_success = 2131363090;
  public static int coutesy_reminder = 2131363017;
  public static int custom_wizard_key = 2131362599;
  public static int custom_wizard_summary = 2131362186;
  public static int custom_wizard_title = 2131362185;
  /**
   * default_apn_is_null and default_apn_is_wrong (2131362195, 2131362196) are separate ids from
   * message_voice_fail_for_apn_is_null and message_voice_fail_for_apn_is_wrong (2131361841,
   * 2131361842). The two pairs share wording in their names, but a lookup through one pair doesn't
   * reach the other's entries.
   */
  public static int default_apn_is_null = 2131362195;
  public static int default_apn_is_wrong = 2131362196;
  public static int default_theme_not_delete = 2131362384;
  /**
   * department_type_work 2131362714, department_type_other 2131362715 and department_type_custom
   * 2131362716 follow directly after email_type_other at 2131362713. The email and department
   * names therefore form one unbroken run from 2131362710 to 2131362716.
   */
  public static int department_type_custom = 2131362716;
  public static int department_type_other = 2131362715;
  public static int department_type_work = 2131362714;
  /**
   * The description_* ids run hcr 2131362650, pinyin 2131362651, speech 2131362652, keypad
   * 2131362653, key9 2131362654 and key9_stroke 2131362655. This order differs from the
   * alphabetical order of the lines here.
   */
  public static int description_hcr = 2131362650;
  public static int description_key9 = 2131362654;
  public static int description_key9_stroke = 2131362655;
  public static int description_keypad = 2131362653;
  public static int description_pinyin = 2131362651;
  public static int description_speech = 2131362652;
  /**
   * For recover, delete and remember, each dialog_message_* id sits five above its dialog_title_*
   * partner. For example, dialog_title_recover_user_word is 2131362262 and
   * dialog_message_recover_user_word is 2131362267. The remaining dialog_message_* ids, 2131362270
   * to 2131362273, carry contact wording and have no title at that offset.
   */
  public static int dialog_message_attach_contact_word = 2131362272;
  public static int dialog_message_contact_insert = 2131362273;
  public static int dialog_message_delete_contact_word = 2131362270;
  public static int dialog_message_delete_user_word = 2131362268;
  public static int dialog_message_recover_user_word = 2131362267;
  public static int dialog_message_remember_user_word = 2131362269;
  public static int dialog_message_whether_delete_contact_word = 2131362271;
  public static int dialog_title_delete_user_word = 2131362263;
  public static int dialog_title_manage_user_word = 2131362265;
  public static int dialog_title_no_contact_word = 2131362266;
  public static int dialog_title_recover_user_word = 2131362262;
  public static int dialog_title_remember_user_word = 2131362264;
  /**
   * dialog_title_switcher 2131362657, dialog_title_select_inputmethod 2131362658 and
   * dialog_title_select_other_inputmethod 2131362659 follow switch_input_method at 2131362656.
   * switch_input_methods, one letter longer, holds the unrelated value 2131362640.
   */
  public static int dialog_title_select_inputmethod = 2131362658;
  public static int dialog_title_select_other_inputmethod = 2131362659;
  public static int dialog_title_switcher = 2131362657;
  public static int dict_word_count_formatter = 2131362492;
  /**
   * dictionary_on holds 2131362827, one below dictionary_off at 2131362828, which is the reverse
   * of their order in the listing.
   */
  public static int dictionary_off = 2131362828;
  public static int dictionary_on = 2131362827;
  public static int disable_text = 2131363034;
  public static int display_left_right_layout_exit = 2131362911;
  public static int done_wizard_button_text = 2131362184;
  public static int done_wizard_key = 2131362598;
  public static int done_wizard_summary = 2131362183;
  public static int done_wizard_title = 2131362182;
  public static int dongbei_speech_language = 2131361912;
  /**
   * The donwload_* fields are used exactly as spelled here and are separate from download_*.
   * donwload_context_menu_cancel (2131362164) is neither download_item_action_cancel (2131362563)
   * nor download_canceled (2131362153). Within this group the ids ascend open 2131362161, retry,
   * delete, cancel, continue 2131362165. They come right after donwload_task_exist 2131362159 and
   * donwload_task_empty 2131362160.
   */
  public static int donwload_context_menu_cancel = 2131362164;
  public static int donwload_context_menu_continue = 2131362165;
  public static int donwload_context_menu_delete = 2131362163;
  public static int donwload_context_menu_open = 2131362161;
  public static int donwload_context_menu_retry = 2131362162;
  public static int donwload_task_empty = 2131362160;
  public static int donwload_task_exist = 2131362159;
  public static int down_title = 2131362285;
  public static int downloadStatus_unknown = 2131362305;
  /**
   * The downloadType_* ids lie between application (2131362291) and unknown (2131362306), but
   * other names share that run. download_desc is 2131362294, download_finished is 2131362304 and
   * downloadStatus_unknown is 2131362305. mmp_application 2131362292 and mmp_layout 2131362293
   * come right after application, and mmp_application_desc takes 2131362295, just after
   * download_desc.
   */
  public static int downloadType_aitalk_package = 2131362299;
  public static int downloadType_application = 2131362291;
  public static int downloadType_expression_package = 2131362303;
  public static int downloadType_hotword_dictionary = 2131362297;
  public static int downloadType_layout_package = 2131362301;
  public static int downloadType_mmp_application = 2131362292;
  public static int downloadType_mmp_application_desc = 2131362295;
  public static int downloadType_mmp_layout = 2131362293;
  public static int downloadType_plugin_package = 2131362302;
  public static int downloadType_stroke_package = 2131362298;
  public static int downloadType_theme_package = 2131362300;
  public static int downloadType_unknown = 2131362306;
  public static int downloadType_user_dictionary = 2131362296;
  public static int download_background = 2131362307;
  /**
   * Several download status ids run upward from download_title at 2131362139: success 2131362148,
   * running 2131362149, pending 2131362150, pending_network 2131362151, running_paused 2131362152,
   * canceled 2131362153. The same run holds the error_sdcard_* ids and expression_add
   * (2131362143), so the id next to a download status can belong to any prefix.
   */
  public static int download_canceled = 2131362153;
  public static int download_delete_content = 2131362559;
  public static int download_delete_local_file = 2131362560;
  public static int download_delete_title = 2131362558;
  public static int download_desc = 2131362294;
  public static int download_enable_text = 2131363037;
  public static int download_error = 2131362147;
  public static int download_error_content = 2131362561;
  public static int download_exists = 2131362567;
  public static int download_failed_generic_dlg_title = 2131362141;
  public static int download_file_error = 2131362155;
  public static int download_file_not_exist_error = 2131362156;
  public static int download_finished = 2131362304;
  /**
   * download_item_action_cancel (2131362563) and download_item_action_open (2131362564) sit apart
   * from the other item actions, which run from continue 2131362552 to retry_load 2131362557. The
   * download_delete_* ids, download_error_content and download_stop_status fill 2131362558 to
   * 2131362562 between the two parts.
   */
  public static int download_item_action_cancel = 2131362563;
  public static int download_item_action_continue = 2131362552;
  public static int download_item_action_delete = 2131362556;
  public static int download_item_action_install = 2131362554;
  public static int download_item_action_open = 2131362564;
  public static int download_item_action_pause = 2131362553;
  public static int download_item_action_retry = 2131362555;
  public static int download_item_action_retry_load = 2131362557;
  public static int download_length_required = 2131362157;
  public static int download_list_empty = 2131362565;
  public static int download_manager_summary = 2131362290;
  public static int download_manager_title = 2131362289;
  public static int download_no_application_title = 2131362146;
  public static int download_not_acceptable = 2131362154;
  public static int download_pending = 2131362150;
  public static int download_pending_network = 2131362151;
  public static int download_precondition_failed = 2131362158;
  public static int download_removed = 2131362566;
  public static int download_running = 2131362149;
  public static int download_running_paused = 2131362152;
  public static int download_stop_status = 2131362562;
  /**
   * download_stopped (2131362568) and download_stop_status (2131362562) are separate ids. So are
   * downloading (2131362455) and download_running (2131362149). Which name a caller picks decides
   * which entry it gets.
   */
  public static int download_stopped = 2131362568;
  public static int download_success = 2131362148;
  public static int download_title = 2131362139;
  public static int download_unknown_filename = 2131362140;
  public static int download_unknown_title = 2131362134;
  public static int downloading = 2131362455;
  public static int downloading_360 = 2131362881;
  /**
   * email_type_* ascends home 2131362710, work 2131362711, mobile 2131362712, other 2131362713.
   * The alphabetical listing places mobile before work, so source order and id order disagree
   * here.
   */
  public static int email_type_home = 2131362710;
  public static int email_type_mobile = 2131362712;
  public static int email_type_other = 2131362713;
  public static int email_type_work = 2131362711;
  public static int enable_theme_not_delete = 2131362385;
  public static int english_speech_language = 2131361909;
  /**
   * The errcode_* names take four consecutive ids in the order success 2131362362, cancel
   * 2131362363, deny 2131362364, unknown 2131362365. errcode_success is the lowest even though it
   * is listed third.
   */
  public static int errcode_cancel = 2131362363;
  public static int errcode_deny = 2131362364;
  public static int errcode_success = 2131362362;
  public static int errcode_unknown = 2131362365;
  /**
   * title_backupToLocal 2131362031, error_backupToLocal 2131362032, success_backupToLocal
   * 2131362033 and backupToLocal 2131362034 are consecutive despite being listed far apart.
   * title_backupToLocal_key, at 2131362797, is not part of that run.
   */
  public static int error_backupToLocal = 2131362032;
  public static int error_code = 2131362194;
  public static int error_sdcard_full = 2131362144;
  public static int error_sdcard_invalid = 2131362142;
  public static int error_sdcard_read_only = 2131362145;
  public static int expression_add = 2131362143;
  public static int expression_disable = 2131363083;
  public static int expression_download = 2131363081;
  public static int expression_edit = 2131363078;
  public static int expression_edit_tipstr = 2131363087;
  public static int expression_enable = 2131363082;
  public static int expression_import = 2131363077;
  public static int expression_import_text = 2131363076;
  public static int expression_manager = 2131363075;
  public static int expression_net_manager = 2131363079;
  public static int expression_nosupport = 2131362912;
  public static int expression_nosupport_qq = 2131362915;
  public static int expression_nosupport_weixin = 2131362916;
  public static int expression_otherversionmin = 2131362913;
  public static int expression_share = 2131363080;
  public static int expression_tip = 2131363086;
  public static int expression_update = 2131363084;
  public static int expression_versionmin = 2131362914;
  public static int expression_weixin_share_def_text = 2131362367;
  public static int f_down_title = 2131362286;
  public static int f_install_title = 2131362284;
  public static int f_update_title = 2131362288;
  public static int fileExist = 2131362035;
  /**
   * The ids from 2131362190 to 2131362196 belong to seven differently prefixed names. In order
   * they are network_connection_is_normal, flight_mode_is_turned_on, sim_card_not_detected,
   * network_connection_exception, error_code, default_apn_is_null and default_apn_is_wrong.
   */
  public static int flight_mode_is_turned_on = 2131362191;
  public static int forgot_password = 2131362125;
  public static int from_camera = 2131362368;
  public static int from_images = 2131362369;
  public static int from_other_method = 2131362896;
  public static int get_latest_sms = 2131362810;
  public static int get_more_class_dict = 2131362498;
  public static int get_more_plugin = 2131362907;
  public static int guide_finish_button_text = 2131362629;
  public static int guide_finish_content = 2131362628;
  public static int guide_finish_title = 2131362627;
  public static int guide_hcr_title = 2131362624;
  public static int guide_menu_title = 2131362625;
  public static int guide_menu_toast = 2131362626;
  public static int guide_speech_edit_text = 2131362623;
  public static int guide_speech_title = 2131362622;
  /**
   * handwrite_area_setting_key (2131362525) sits one below handwrite_area_setting_title
   * (2131362526). handwrite_port_recomanner_setting_key (2131362520) likewise sits below its title
   * (2131362521), and handwrite_cloud_setting_key (2131362585) below its title (2131362586). The
   * ovlp, line and separate entries fill 2131362522 to 2131362524, between the port pair and the
   * area pair.
   */
  public static int handwrite_area_setting_key = 2131362525;
  public static int handwrite_area_setting_title = 2131362526;
  public static int handwrite_area_setting_title_toast = 2131362536;
  public static int handwrite_close = 2131362527;
  public static int handwrite_cloud_setting_key = 2131362585;
  public static int handwrite_cloud_setting_title = 2131362586;
  public static int handwrite_enlarge = 2131362529;
  public static int handwrite_fullscreen = 2131362530;
  public static int handwrite_keyboard = 2131362528;
  public static int handwrite_no_effict = 2131362893;
  public static int handwrite_port_recomanner_line = 2131362523;
  public static int handwrite_port_recomanner_ovlp = 2131362522;
  public static int handwrite_port_recomanner_separate = 2131362524;
  public static int handwrite_port_recomanner_setting_key = 2131362520;
  public static int handwrite_port_recomanner_setting_title = 2131362521;
  public static int henan_speech_language = 2131361911;
  public static int high_update = 2131362865;
  /**
   * http_error_* runs from ok at 2131362308 to network_exception_retry at 2131362323.
   * application_download_finish_help and application_download_stopped_help take 2131362320 and
   * 2131362321 inside that run. So http_error_general, at 2131362322, is not next to
   * http_error_unknown at 2131362319.
   */
  public static int http_error_bad_request = 2131362317;
  public static int http_error_data = 2131362309;
  public static int http_error_file_create_failed = 2131362314;
  public static int http_error_file_is_empty = 2131362311;
  public static int http_error_file_name_invalid = 2131362315;
  public static int http_error_file_not_found = 2131362310;
  public static int http_error_file_read_exception = 2131362312;
  public static int http_error_file_write_exception = 2131362313;
  public static int http_error_general = 2131362322;
  public static int http_error_network_exception = 2131362316;
  public static int http_error_network_exception_retry = 2131362323;
  public static int http_error_ok = 2131362308;
  public static int http_error_space_not_enough = 2131362318;
  public static int http_error_unknown = 2131362319;
  public static int ime_setting_title = 2131362937;
  public static int ime_settings_activity_name = 2131362644;
  public static int immediate_update = 2131362864;
  public static int init_91_fail = 2131362872;
  public static int install_on_sdcard_message = 2131362218;
  public static int install_start = 2131362569;
  public static int install_stroke_error = 2131362638;
  public static int install_stroke_processing = 2131362636;
  public static int install_stroke_success = 2131362637;
  public static int install_title = 2131362283;
  public static int intelligence_update = 2131362874;
  public static int invite_interface_validate_code = 2131362226;
  public static int invite_interface_validate_forum = 2131362229;
  public static int invite_interface_validate_forum_url = 2131362230;
  public static int invite_interface_validate_info = 2131362227;
  public static int invite_interface_validate_qq = 2131362228;
  public static int invite_un_activation_message = 2131362225;
  public static int invite_welcome_title = 2131362224;
  /**
   * keyboard_height_* ascends with height: very_low 2131362340, low 2131362341, medium 2131362342,
   * high 2131362343, very_high 2131362344. The setting_keyboard_height and
   * setting_land_keyboard_height names and their titles take the four ids just before, 2131362336
   * to 2131362339.
   */
  public static int keyboard_height_high = 2131362343;
  public static int keyboard_height_low = 2131362341;
  public static int keyboard_height_medium = 2131362342;
  public static int keyboard_height_very_high = 2131362344;
  public static int keyboard_height_very_low = 2131362340;
  public static int know_more = 2131363018;
  /**
   * label_go_key 2131362641, label_next_key 2131362642 and label_send_key 2131362643 are
   * consecutive, in the order listed.
   */
  public static int label_go_key = 2131362641;
  public static int label_next_key = 2131362642;
  public static int label_send_key = 2131362643;
  public static int layout_desc = 2131362671;
  public static int lingxi_update_msg = 2131363093;
  public static int load_bitmap_fail = 2131362803;
  public static int load_more_expression_ref = 2131363085;
  public static int load_more_theme_ref = 2131362969;
  public static int loading = 2131362861;
  public static int local_class_dict = 2131362500;
  public static int logo_menu_default = 2131362600;
  public static int logo_menu_list = 2131362601;
  public static int logo_menu_notify_action = 2131362602;
  public static int logo_menu_notify_action_down = 2131362603;
  public static int logo_menu_notify_action_watch = 2131362604;
  public static int logo_menu_update = 2131362605;
  public static int logout_tip_msg = 2131362721;
  public static int mashangsongfu_text = 2131362539;
  /**
   * media_*, invite_*, sanzhounian_* and pretest_* together fill 2131362221 to 2131362247.
   * media_welcome_title 2131362221 opens the run, the invite_* ids follow at 2131362224, and
   * pretest_interface_validate_welcome 2131362247 ends it. pretest_other_ime sits outside the run
   * at 2131362572.
   */
  public static int media_overdue_message = 2131362223;
  public static int media_un_activation_message = 2131362222;
  public static int media_welcome_title = 2131362221;
  public static int menu_switch_btn_cancle = 2131362836;
  public static int menu_switch_btn_ok = 2131362835;
  public static int menu_switch_full_hcr_help = 2131362834;
  public static int menu_switch_title = 2131362837;
  /**
   * message_apply_personalized_voice_waiting 2131361808 lies below failed 2131361809 and succeed
   * 2131361810. The alphabetical listing puts the failed name first, so source order doesn't show
   * that waiting holds the lowest id.
   */
  public static int message_apply_apply_personalized_voice_failed = 2131361809;
  public static int message_apply_apply_personalized_voice_succeed = 2131361810;
  public static int message_apply_personalized_voice_waiting = 2131361808;
  public static int message_default_ask_update_softwire = 2131361820;
  public static int message_default_need_not_update_softwire = 2131361821;
  public static int message_default_no_version_info = 2131361822;
  /**
   * In each succeed/failed message pair from 2131361825 to 2131361837, the succeed id is the lower
   * one. Example: message_upload_user_dict_succeed is 2131361825 and
   * message_upload_user_dict_failed is 2131361826. Only the delete_contacts pair has a gap, with
   * message_delete_confirm at 2131361830 between 2131361829 and 2131361831.
   */
  public static int message_delete_confirm = 2131361830;
  public static int message_delete_contacts_failed = 2131361831;
  public static int message_delete_contacts_succeed = 2131361829;
  public static int message_delete_user_word_failed = 2131361833;
  public static int message_delete_user_word_succeed = 2131361832;
  public static int message_delete_waiting = 2131362663;
  public static int message_dic_backup_waiting = 2131361800;
  public static int message_dic_recover_waiting = 2131361801;
  public static int message_dic_update_waiting = 2131362679;
  public static int message_downlaod_stroke_complete = 2131362280;
  public static int message_downlaod_stroke_install_error = 2131362281;
  public static int message_downlaod_stroke_require = 2131362278;
  public static int message_downlaod_stroke_require_failed = 2131362279;
  public static int message_downlaod_stroke_title = 2131362282;
  public static int message_download_failed = 2131362680;
  public static int message_exist_higher_version_format = 2131362669;
  public static int message_file_damage_format = 2131362668;
  public static int message_format_nonsupport = 2131362664;
  public static int message_get_download_settings_info = 2131361824;
  public static int message_get_download_user_dict_info = 2131361823;
  public static int message_get_version_info = 2131361819;
  /**
   * message_import_contacts_waiting 2131361793 opens the import messages. The plain name
   * message_import_contacts holds their highest id, 2131361798, after successful, successful_all,
   * null and chinese_null.
   */
  public static int message_import_contacts = 2131361798;
  public static int message_import_contacts_chinese_null = 2131361797;
  public static int message_import_contacts_null = 2131361796;
  public static int message_import_contacts_successful = 2131361794;
  public static int message_import_contacts_successful_all = 2131361795;
  public static int message_import_contacts_waiting = 2131361793;
  /**
   * message_install_title 2131362660 opens a run of ten ids that ends with
   * message_exist_higher_version_format at 2131362669. message_delete_waiting (2131362663) sits
   * inside that run between the install messages and the version and format messages.
   */
  public static int message_install_succeed_format = 2131362662;
  public static int message_install_title = 2131362660;
  public static int message_install_waiting_format = 2131362661;
  public static int message_login_fail = 2131361816;
  public static int message_login_success = 2131361815;
  public static int message_logout_confirm = 2131361817;
  public static int message_need_downlaod_stroke = 2131362276;
  public static int message_need_install_stroke = 2131362277;
  public static int message_platform_error_format = 2131362667;
  public static int message_recover_settings_confirm = 2131361818;
  public static int message_recover_settings_failed = 2131361837;
  public static int message_recover_settings_succeed = 2131361836;
  public static int message_recover_user_dict_failed = 2131361828;
  public static int message_recover_user_dict_succeed = 2131361827;
  public static int message_register_password_tip = 2131361814;
  public static int message_register_success = 2131361812;
  public static int message_register_username_tip = 2131361813;
  public static int message_settings_backup_waiting = 2131361802;
  public static int message_settings_recover_waiting = 2131361803;
  public static int message_switch_apn_fail = 2131362205;
  public static int message_switch_apn_ok = 2131362204;
  public static int message_theme_is_downloading = 2131362677;
  public static int message_theme_is_installing = 2131362675;
  public static int message_tip_max_point = 2131362678;
  public static int message_upload_settings_failed = 2131361835;
  public static int message_upload_settings_succeed = 2131361834;
  public static int message_upload_user_dict_failed = 2131361826;
  public static int message_upload_user_dict_succeed = 2131361825;
  public static int message_version_too_high_format = 2131362665;
  public static int message_version_too_low_format = 2131362666;
  /**
   * The message_voice_fail_for_* names split into two runs. airPlane_is_on, apn_is_null,
   * apn_is_wrong, system_error_other and language take 2131361840 to 2131361844. local_error,
   * network_ok, network_not_available, create_record, msp_no_data and to_feedback take 2131362198
   * to 2131362203. Note the capital P in airPlane; the name must be used with that case.
   */
  public static int message_voice_fail_for_airPlane_is_on = 2131361840;
  public static int message_voice_fail_for_apn_is_null = 2131361841;
  public static int message_voice_fail_for_apn_is_wrong = 2131361842;
  public static int message_voice_fail_for_create_record = 2131362201;
  public static int message_voice_fail_for_language = 2131361844;
  public static int message_voice_fail_for_local_error = 2131362198;
  public static int message_voice_fail_for_msp_no_data = 2131362202;
  public static int message_voice_fail_for_network_not_available = 2131362200;
  public static int message_voice_fail_for_network_ok = 2131362199;
  public static int message_voice_fail_for_system_error_other = 2131361843;
  public static int message_voice_fail_to_feedback = 2131362203;
  public static int message_waiting = 2131362676;
  public static int muick_no_effict = 2131362894;
  public static int network_class_dict = 2131362501;
  public static int network_connection_exception = 2131362193;
  public static int network_connection_is_normal = 2131362190;
  public static int network_theme_not_delete = 2131362386;
  public static int no_latest_sms = 2131362809;
  public static int no_longer_tip_message = 2131362219;
  public static int no_more_class_dict = 2131362499;
  public static int no_new_version = 2131362863;
  public static int no_notice = 2131362840;
  public static int no_sd_card = 2131362820;
  public static int no_versionupdate_dialog = 2131362876;
  public static int not_installed = 2131363031;
  public static int notice_has_new_skin = 2131362841;
  public static int notification_download_complete = 2131362137;
  public static int notification_download_failed = 2131362138;
  public static int notification_filename_extras = 2131362136;
  public static int notification_filename_separator = 2131362135;
  /**
   * The offline_speech_* ids form three runs. The update names, panel_ref and panel_ref_land fill
   * 2131361928 to 2131361937. offline_speech itself and load, enable, disable and
   * not_support_hotword take 2131362829 to 2131362833. desc through wifi_ref take 2131363022 to
   * 2131363030.
   */
  public static int offline_speech = 2131362829;
  public static int offline_speech_delete_warning = 2131363028;
  public static int offline_speech_desc = 2131363022;
  public static int offline_speech_disable = 2131362832;
  public static int offline_speech_enable = 2131362831;
  public static int offline_speech_load = 2131362830;
  public static int offline_speech_no_update_desc = 2131361929;
  public static int offline_speech_not_support_hotword = 2131362833;
  public static int offline_speech_panel_ref = 2131361934;
  public static int offline_speech_panel_ref_land = 2131361935;
  public static int offline_speech_ram_error = 2131363029;
  public static int offline_speech_ram_warning = 2131363027;
  public static int offline_speech_ref = 2131363023;
  public static int offline_speech_ref_language = 2131363024;
  public static int offline_speech_require = 2131363025;
  public static int offline_speech_require_error = 2131363026;
  public static int offline_speech_update = 2131361928;
  public static int offline_speech_update_cancel = 2131361937;
  public static int offline_speech_update_confirm = 2131361936;
  public static int offline_speech_update_desc = 2131361932;
  public static int offline_speech_update_look = 2131361933;
  public static int offline_speech_update_msg = 2131361931;
  public static int offline_speech_update_prompt = 2131361930;
  public static int offline_speech_wifi_ref = 2131363030;
  public static int open_language_setting_wizard_button_text = 2131362171;
  public static int open_language_setting_wizard_key = 2131362594;
  public static int open_language_setting_wizard_summary = 2131362169;
  public static int open_language_setting_wizard_summary_our_ime_is_enabled = 2131362170;
  public static int open_language_setting_wizard_title = 2131362168;
  public static int open_self_setting_wizard_button_text = 2131362181;
  public static int open_self_setting_wizard_key = 2131362597;
  public static int open_self_setting_wizard_summary = 2131362180;
  public static int open_self_setting_wizard_title = 2131362179;
  public static int open_wifi = 2131362534;
  public static int pick_input_method_wizard_button_text = 2131362175;
  public static int pick_input_method_wizard_key = 2131362595;
  public static int pick_input_method_wizard_summary_our_ime_in_use = 2131362174;
  public static int pick_input_method_wizard_summary_pick_iflytek = 2131362173;
  public static int pick_input_method_wizard_title = 2131362172;
  public static int piracy_check_desc = 2131362801;
  /**
   * The six plugin_ERROR_* ids run VERSION_HIGH 2131362901, EXIST_HIGH_VERSION, COPY_FAIL,
   * BAD_REQUEST, LOAD_FAILED, INIT_FAILED 2131362906. Together with plugin_path_invalid,
   * plugin_cert_fail, plugin_file_damage and plugin_phone_sdk_invalid at 2131362897 to 2131362900,
   * they fill ten consecutive ids.
   */
  public static int plugin_ERROR_BAD_REQUEST = 2131362904;
  public static int plugin_ERROR_COPY_FAIL = 2131362903;
  public static int plugin_ERROR_EXIST_HIGH_VERSION = 2131362902;
  public static int plugin_ERROR_INIT_FAILED = 2131362906;
  public static int plugin_ERROR_LOAD_FAILED = 2131362905;
  public static int plugin_ERROR_VERSION_HIGH = 2131362901;
  public static int plugin_author = 2131363048;
  public static int plugin_cert_fail = 2131362898;
  public static int plugin_desc = 2131363047;
  public static int plugin_desc_notify = 2131362673;
  public static int plugin_disabled = 2131363019;
  public static int plugin_download_title = 2131363038;
  /**
   * plugin_enable (2131363043) and plugin_enabled (2131363020) differ by one letter and by 23 in
   * value. plugin_disabled, at 2131363019, sits next to plugin_enabled and not next to
   * plugin_enable.
   */
  public static int plugin_enable = 2131363043;
  public static int plugin_enabled = 2131363020;
  public static int plugin_file_damage = 2131362899;
  public static int plugin_install = 2131363041;
  public static int plugin_manager = 2131363015;
  public static int plugin_net = 2131363021;
  public static int plugin_open = 2131363042;
  public static int plugin_path_invalid = 2131362897;
  public static int plugin_phone_sdk_invalid = 2131362900;
  public static int plugin_service_bind_fail = 2131363039;
  public static int plugin_setting = 2131363046;
  public static int plugin_sign = 2131363049;
  public static int plugin_tip = 2131363013;
  public static int plugin_uninstall = 2131363044;
  public static int plugin_update_fail = 2131363040;
  public static int plugin_view_fial = 2131363054;
  public static int pretest_activation = 2131362240;
  public static int pretest_activation_faile_imei_null_message = 2131362238;
  public static int pretest_activation_faile_message = 2131362237;
  public static int pretest_activation_success_message = 2131362236;
  public static int pretest_afresh_activation_message = 2131362235;
  public static int pretest_interface_validate_apply = 2131362243;
  public static int pretest_interface_validate_code = 2131362241;
  public static int pretest_interface_validate_forum = 2131362245;
  public static int pretest_interface_validate_head = 2131362246;
  public static int pretest_interface_validate_info = 2131362242;
  public static int pretest_interface_validate_qq = 2131362244;
  public static int pretest_interface_validate_welcome = 2131362247;
  public static int pretest_other_ime = 2131362572;
  public static int pretest_overdue_message = 2131362239;
  public static int pretest_un_activation_message = 2131362234;
  public static int pretest_welcome_title = 2131362233;
  public static int privacy_statement = 2131362632;
  public static int promotion_download_tip_text = 2131362419;
  public static int properties_wizard = 2131362166;
  public static int recover_all_toast = 2131361888;
  /**
   * refresh_loosen 2131362805, refresh_down 2131362806, refreshing 2131362807 and refresh_date
   * 2131362808 ascend in that order, not alphabetically.
   */
  public static int refresh_date = 2131362808;
  public static int refresh_down = 2131362806;
  public static int refresh_loosen = 2131362805;
  public static int refreshing = 2131362807;
  public static int register = 2131361811;
  public static int restart_msg = 2131363014;
  public static int sanzhounian_forum_url = 2131362231;
  public static int sanzhounian_link_text = 2131362232;
  /**
   * The ids from loading (2131362861) to downloading_360 (2131362881) form one run mixing check
   * and update names. For example, check_update_fail is 2131362862, no_new_version is 2131362863,
   * update_now is 2131362878 and update_later is 2131362879. check_update itself lies elsewhere,
   * at 2131363045.
   */
  public static int save_flow_update = 2131362866;
  public static int saving = 2131362822;
  public static int saving_fail = 2131362823;
  public static int scan_error = 2131362371;
  public static int scan_sd_card_msg = 2131362819;
  /**
   * scan_sd_card_titile 2131362818 and scan_sd_card_msg 2131362819 start a run through no_sd_card,
   * sd_card_read_only, saving and saving_fail. The run ends with cannot_open_systemCamera
   * 2131362824 and cannot_open_systemAlbum 2131362825.
   */
  public static int scan_sd_card_titile = 2131362818;
  public static int sd_card_read_only = 2131362821;
  public static int setting = 2131361846;
  public static int setting_360 = 2131362857;
  public static int setting_91 = 2131362858;
  public static int setting_about = 2131361964;
  public static int setting_about_summary = 2131362954;
  public static int setting_adapter_msg = 2131362839;
  public static int setting_adapter_title = 2131362838;
  public static int setting_aitalk_mode = 2131361919;
  /**
   * Each of the four mode options below has a *_toast twin exactly four above it: nonet 2131361920
   * → 2131361924, nowifi 2131361921 → 2131361925, allnet 2131361922 → 2131361926, netbusy
   * 2131361923 → 2131361927. The plain mode name holds 2131361919, one below the options.
   */
  public static int setting_aitalk_mode_allnet = 2131361922;
  public static int setting_aitalk_mode_allnet_toast = 2131361926;
  public static int setting_aitalk_mode_netbusy = 2131361923;
  public static int setting_aitalk_mode_netbusy_toast = 2131361927;
  public static int setting_aitalk_mode_nonet = 2131361920;
  public static int setting_aitalk_mode_nonet_toast = 2131361924;
  public static int setting_aitalk_mode_nowifi = 2131361921;
  public static int setting_aitalk_mode_nowifi_toast = 2131361925;
  public static int setting_aitalk_reco_mode = 2131361914;
  /**
   * The recognition mode names run reco_mode 2131361914, pause 2131361915, progress 2131361916,
   * noprogress 2131361917, nopause 2131361918. The listing order nopause, noprogress, pause,
   * progress is exactly the reverse of the ids.
   */
  public static int setting_aitalk_reco_mode_nopause = 2131361918;
  public static int setting_aitalk_reco_mode_noprogress = 2131361917;
  public static int setting_aitalk_reco_mode_pause = 2131361915;
  public static int setting_aitalk_reco_mode_progress = 2131361916;
  public static int setting_apk_test = 2131362953;
  public static int setting_app_name = 2131361845;
  public static int setting_app_recommend_dialog_msg_text = 2131363072;
  public static int setting_app_recommend_download_errer_text = 2131363068;
  public static int setting_app_recommend_download_start_toast_text = 2131363071;
  public static int setting_app_recommend_download_stop_text = 2131363067;
  public static int setting_app_recommend_download_text = 2131363064;
  public static int setting_app_recommend_downloading_toast_text = 2131363070;
  public static int setting_app_recommend_install_text = 2131363066;
  public static int setting_app_recommend_list_item_content_download_count_tag = 2131363061;
  public static int setting_app_recommend_more_text = 2131363063;
  public static int setting_app_recommend_no_more_toast_tip = 2131363062;
  public static int setting_app_recommend_open_errer_text = 2131363069;
  public static int setting_app_recommend_tag_hot = 2131363059;
  public static int setting_app_recommend_tag_new = 2131363060;
  public static int setting_application_download_finish_and_install = 2131362639;
  public static int setting_apply_personalized_summary = 2131362073;
  public static int setting_apply_personalized_voice = 2131362072;
  public static int setting_apply_personalized_voice_key = 2131362103;
  public static int setting_auto_add_space_key = 2131362796;
  public static int setting_auto_add_space_title = 2131361954;
  public static int setting_auto_import_contacts = 2131361990;
  public static int setting_auto_import_contacts_key = 2131362747;
  public static int setting_auto_import_contacts_summary = 2131361992;
  public static int setting_auto_update_enable_key = 2131362765;
  public static int setting_auto_update_frequency = 2131362126;
  /**
   * The numbered frequencies take frequency + N: frequency 2131362126, so frequency3 is
   * 2131362129. The numbered keys take 2131362765 + N, so frequency3_key is 2131362768. Only
   * frequencies 1 to 4 have a _key field here; frequency5 (2131362131) and frequency6 (2131362132)
   * have none.
   */
  public static int setting_auto_update_frequency1 = 2131362127;
  public static int setting_auto_update_frequency1_key = 2131362766;
  public static int setting_auto_update_frequency2 = 2131362128;
  public static int setting_auto_update_frequency2_key = 2131362767;
  public static int setting_auto_update_frequency3 = 2131362129;
  public static int setting_auto_update_frequency3_key = 2131362768;
  public static int setting_auto_update_frequency4 = 2131362130;
  public static int setting_auto_update_frequency4_key = 2131362769;
  public static int setting_auto_update_frequency5 = 2131362131;
  public static int setting_auto_update_frequency6 = 2131362132;
  public static int setting_auto_update_key = 2131362764;
  public static int setting_bad_network_text = 2131362456;
  public static int setting_balloon_enable_key = 2131362793;
  public static int setting_balloon_enable_title = 2131361951;
  public static int setting_basic_key = 2131362723;
  public static int setting_basic_summary = 2131362939;
  public static int setting_basic_title = 2131362938;
  public static int setting_brush = 2131361880;
  public static int setting_brush_color = 2131361942;
  public static int setting_brush_color_msg = 2131361943;
  public static int setting_brush_effect = 2131362395;
  public static int setting_brush_size = 2131361944;
  public static int setting_brush_size_msg = 2131361945;
  public static int setting_candidate_text_size = 2131362348;
  public static int setting_candidate_text_size_title = 2131362349;
  public static int setting_cantonese_speech_language_title = 2131361901;
  public static int setting_check_new_version = 2131361963;
  /**
   * setting_check_new_version (2131361963) and setting_check_new_version_key (2131362798) are 835
   * apart. A *_key id here can't be found by adding a fixed amount to its title across groups.
   */
  public static int setting_check_new_version_key = 2131362798;
  public static int setting_chinese_speech_language_title = 2131361900;
  public static int setting_class_dict = 2131362495;
  public static int setting_classicfy_theme_float_window_content_text = 2131363057;
  public static int setting_classtheme_no_more_message = 2131362433;
  public static int setting_clear_traffic_statistics = 2131361986;
  public static int setting_cnen_speech_language_title = 2131362950;
  public static int setting_contacts_dict = 2131361988;
  /**
   * For correction, mix_input, memory_single_word, english_capitalize and symbol_pairs_auto_match,
   * the enabled summary sits one above the title and the disabled summary two above. For example,
   * setting_correction_title is 2131362925, enabled is 2131362926 and disabled is 2131362927.
   * Their *_key ids lie in a separate block between 2131362722 and 2131362735.
   */
  public static int setting_correction_disabled_summary = 2131362927;
  public static int setting_correction_enabled_summary = 2131362926;
  public static int setting_correction_key = 2131362727;
  public static int setting_correction_title = 2131362925;
  public static int setting_current_traffic_statistics_user = 2131361974;
  public static int setting_data_backup = 2131362006;
  public static int setting_data_recover = 2131362007;
  public static int setting_deci_download_theme = 2131362375;
  public static int setting_deci_update_theme = 2131362374;
  /**
   * The delete key ids are consecutive: contacts 2131362774, self_dict 2131362775, user_frequency
   * 2131362776. The contacts and self_dict titles and summaries run 2131362036 to 2131362039.
   * setting_delete_user_frequency_key has no title or summary field in this class.
   */
  public static int setting_delete_contacts_key = 2131362774;
  public static int setting_delete_contacts_summary = 2131362037;
  public static int setting_delete_contacts_title = 2131362036;
  public static int setting_delete_self_dict_key = 2131362775;
  public static int setting_delete_self_dict_summary = 2131362039;
  public static int setting_delete_self_dict_title = 2131362038;
  public static int setting_delete_user_frequency_key = 2131362776;
  public static int setting_dictionary_auto_backup = 2131362004;
  public static int setting_dictionary_auto_backup_key = 2131362757;
  public static int setting_dictionary_auto_backup_summary = 2131362008;
  public static int setting_dictionary_auto_backup_time = 2131362751;
  public static int setting_dictionary_auto_backup_time_summary = 2131362013;
  public static int setting_dictionary_auto_backup_time_title = 2131362011;
  public static int setting_dictionary_backup = 2131361996;
  public static int setting_dictionary_backup_cycle_summary = 2131362016;
  public static int setting_dictionary_backup_cycle_title = 2131362015;
  public static int setting_dictionary_backup_key = 2131362748;
  public static int setting_dictionary_backup_last = 2131362017;
  public static int setting_dictionary_backup_local_key = 2131362753;
  public static int setting_dictionary_backup_local_summary = 2131362030;
  public static int setting_dictionary_backup_summary = 2131361997;
  public static int setting_dictionary_delete_contacts_processing = 2131361838;
  public static int setting_dictionary_delete_userwords_processing = 2131361839;
  public static int setting_dictionary_export_local_key = 2131362754;
  public static int setting_dictionary_local_backup = 2131362029;
  public static int setting_dictionary_manager = 2131361955;
  public static int setting_dictionary_manager_key = 2131362744;
  public static int setting_dictionary_manager_summary = 2131361956;
  public static int setting_dictionary_recover = 2131361998;
  public static int setting_dictionary_recover_key = 2131362755;
  /**
   * The setting_dictionary_recover_local_* ids run title 2131362022, summary 2131362023, fail
   * 2131362024, no_valid_word 2131362025, has_import_words 2131362026, file_not_exist 2131362027,
   * processing 2131362028. Its key, setting_dictionary_recover_local_key, is 2131362758.
   */
  public static int setting_dictionary_recover_local_fail = 2131362024;
  public static int setting_dictionary_recover_local_file_not_exist = 2131362027;
  public static int setting_dictionary_recover_local_has_import_words = 2131362026;
  public static int setting_dictionary_recover_local_key = 2131362758;
  public static int setting_dictionary_recover_local_no_valid_word = 2131362025;
  public static int setting_dictionary_recover_local_processing = 2131362028;
  public static int setting_dictionary_recover_local_summary = 2131362023;
  public static int setting_dictionary_recover_local_title = 2131362022;
  public static int setting_dictionary_recover_summary = 2131361999;
  public static int setting_dictionary_settings_backup = 2131362003;
  /**
   * For the dictionary settings pair, the summaries lie below the titles.
   * setting_dictionary_settings_backup_summary is 2131362000 under the title at 2131362003, and
   * setting_dictionary_settings_recover_summary is 2131362001 under 2131362002.
   * setting_dictionary_backup runs the other way, title 2131361996 then summary 2131361997.
   */
  public static int setting_dictionary_settings_backup_key = 2131362749;
  public static int setting_dictionary_settings_backup_summary = 2131362000;
  public static int setting_dictionary_settings_backup_time = 2131362752;
  public static int setting_dictionary_settings_backup_time_summary = 2131362014;
  public static int setting_dictionary_settings_backup_time_title = 2131362012;
  public static int setting_dictionary_settings_recover = 2131362002;
  public static int setting_dictionary_settings_recover_key = 2131362756;
  public static int setting_dictionary_settings_recover_summary = 2131362001;
  public static int setting_dictionary_settings_toast = 2131361804;
  public static int setting_dictionary_update = 2131361994;
  public static int setting_dictionary_update_key = 2131362763;
  public static int setting_dictionary_update_summary = 2131361995;
  public static int setting_dictionary_user_message_summary = 2131362019;
  public static int setting_dictionary_welcome_key = 2131362750;
  public static int setting_dictionary_welcome_user_summary = 2131362009;
  public static int setting_dictionary_welcome_user_title = 2131362010;
  public static int setting_disabled = 2131362124;
  public static int setting_display_key = 2131362494;
  public static int setting_display_summary = 2131361858;
  public static int setting_display_title = 2131361857;
  public static int setting_dongbei_speech_language_title = 2131361905;
  public static int setting_donnot_syn_contact = 2131362097;
  public static int setting_download_chioce = 2131362859;
  public static int setting_duration_time = 2131361987;
  public static int setting_email_none = 2131362593;
  public static int setting_enabled = 2131362123;
  public static int setting_english_capitalize_title_toast = 2131362847;
  public static int setting_english_speech_language_title = 2131361902;
  public static int setting_expression = 2131363073;
  public static int setting_expression_delete_wait_dialog_content = 2131362981;
  public static int setting_expression_delete_wait_dialog_title = 2131362980;
  public static int setting_expression_install_wait_dialog_title = 2131362982;
  public static int setting_expression_local = 2131363074;
  public static int setting_expression_share_wait_dialog_content = 2131362979;
  public static int setting_expression_share_wait_dialog_title = 2131362978;
  public static int setting_fonts_key = 2131362390;
  public static int setting_fonts_none = 2131362392;
  public static int setting_fonts_title = 2131362391;
  public static int setting_friend_share_content_title = 2131362052;
  public static int setting_friend_share_content_title_withqrcode = 2131362053;
  public static int setting_friend_share_qr_code_title = 2131362051;
  public static int setting_fullscreen_hcrpad_change_title = 2131361949;
  public static int setting_functional_enhancements = 2131362493;
  public static int setting_fuzzy_pinyin = 2131361851;
  public static int setting_fuzzy_pinyin_summary = 2131361852;
  public static int setting_gesture_display_summary = 2131361884;
  public static int setting_gesture_display_title = 2131361883;
  public static int setting_gesture_display_title_key = 2131362790;
  public static int setting_gesture_shortcut = 2131362396;
  public static int setting_gesture_switch_key = 2131362789;
  public static int setting_gesture_switch_title = 2131361882;
  public static int setting_get_infor = 2131362213;
  public static int setting_get_skin_fail = 2131362431;
  public static int setting_guide = 2131362574;
  public static int setting_guide_key = 2131362573;
  public static int setting_guide_summary = 2131362575;
  public static int setting_handwirte = 2131362952;
  public static int setting_handwrite_enable_key = 2131362792;
  public static int setting_handwriting_pinyin_tip_key = 2131362791;
  public static int setting_handwriting_pinyin_tip_title = 2131361881;
  public static int setting_hardkeyboard_support_key = 2131362993;
  public static int setting_hardkeyboard_support_title = 2131362923;
  public static int setting_hcr_mode_key = 2131362788;
  public static int setting_hcrpad_change_key = 2131362787;
  public static int setting_hcrpad_change_title = 2131361950;
  public static int setting_hcrpad_fullscreen_mode_key = 2131362800;
  public static int setting_help = 2131361965;
  public static int setting_help_key = 2131362773;
  public static int setting_help_summary = 2131361966;
  public static int setting_henan_speech_language_title = 2131361904;
  public static int setting_hot_word_donwload_fail = 2131362545;
  public static int setting_hot_word_has_new = 2131362540;
  public static int setting_hot_word_update = 2131362541;
  public static int setting_hot_word_update_ask_before_load = 2131362549;
  public static int setting_hot_word_update_checking = 2131362544;
  public static int setting_hot_word_update_checking_fail = 2131362542;
  public static int setting_hot_word_update_downloading = 2131362550;
  public static int setting_hot_word_update_fail = 2131362548;
  public static int setting_hot_word_update_loading = 2131362546;
  public static int setting_hot_word_update_no_need = 2131362543;
  public static int setting_hot_word_update_positive = 2131362551;
  public static int setting_hot_word_update_success = 2131362547;
  public static int setting_hotword_install_text = 2131363065;
  public static int setting_iflytek_officail = 2131362856;
  public static int setting_import_contacts = 2131361989;
  public static int setting_import_contacts_key = 2131362746;
  public static int setting_import_contacts_memo = 2131361993;
  public static int setting_key_gesture_enable_key = 2131362794;
  public static int setting_key_gesture_enable_title = 2131361952;
  public static int setting_keyboard_alpha_dialog_title = 2131362842;
  public static int setting_keyboard_hcr_not_support = 2131362963;
  public static int setting_keyboard_height = 2131362336;
  public static int setting_keyboard_height_title = 2131362337;
  public static int setting_keyboard_mode_26key_title = 2131361868;
  public static int setting_keyboard_mode_9key_title = 2131361869;
  public static int setting_keyboard_mode_custom_category_title = 2131361867;
  public static int setting_keyboard_mode_custom_summary = 2131361866;
  public static int setting_keyboard_mode_custom_title = 2131361865;
  public static int setting_keyboard_mode_intelligent_summary = 2131361864;
  public static int setting_keyboard_mode_intelligent_title = 2131361863;
  public static int setting_keyboard_mode_key = 2131361874;
  /**
   * The keyboard_mode titles ascend port_py 2131361870, land_py 2131361871, port_en 2131361872,
   * land_en 2131361873. Their keys ascend port_py 2131361876, port_en 2131361877, land_py
   * 2131361878, land_en 2131361879. The offsets from title to key are therefore 6, 7, 5 and 6, and
   * the pairs have to be matched by name.
   */
  public static int setting_keyboard_mode_land_en = 2131361873;
  public static int setting_keyboard_mode_land_en_key = 2131361879;
  public static int setting_keyboard_mode_land_py = 2131361871;
  public static int setting_keyboard_mode_land_py_key = 2131361878;
  public static int setting_keyboard_mode_port_en = 2131361872;
  public static int setting_keyboard_mode_port_en_key = 2131361877;
  public static int setting_keyboard_mode_port_py = 2131361870;
  public static int setting_keyboard_mode_port_py_key = 2131361876;
  public static int setting_keyboard_mode_title = 2131361859;
  public static int setting_keyboard_mode_traditional_summary = 2131361862;
  public static int setting_keyboard_mode_traditional_title = 2131361861;
  public static int setting_keyboard_mode_type_key = 2131361875;
  public static int setting_keyboard_selector_title = 2131361860;
  public static int setting_kouxun = 2131362211;
  /**
   * setting_kouxun_key 2131362210 sits below setting_kouxun 2131362211 and setting_kouxun_summary
   * 2131362212, so for this group the key takes the lowest id.
   */
  public static int setting_kouxun_key = 2131362210;
  public static int setting_kouxun_summary = 2131362212;
  public static int setting_land_keyboard_full = 2131362345;
  public static int setting_land_keyboard_full_summary = 2131362347;
  public static int setting_land_keyboard_full_title = 2131362346;
  public static int setting_land_keyboard_height = 2131362338;
  public static int setting_land_keyboard_height_title = 2131362339;
  public static int setting_last_traffic_statistics = 2131361985;
  public static int setting_layout_change_content = 2131362962;
  public static int setting_layout_hcr_support = 2131362843;
  public static int setting_layout_key = 2131362959;
  public static int setting_layout_summary = 2131362961;
  public static int setting_layout_title = 2131362960;
  public static int setting_login = 2131362043;
  /**
   * The account keys ascend passport_manager 2131362759, register 2131362760, login 2131362761,
   * logout 2131362762, in the same order as passport_manager, register_msg, login and logout at
   * 2131362040 to 2131362045. setting_register itself lies apart, at 2131362133.
   */
  public static int setting_login_key = 2131362761;
  public static int setting_login_msg = 2131362044;
  public static int setting_logout = 2131362045;
  public static int setting_logout_key = 2131362762;
  public static int setting_logout_summary = 2131362046;
  public static int setting_manage_class_dict = 2131362496;
  public static int setting_manage_class_dict_key = 2131362745;
  public static int setting_manage_class_dict_summary = 2131362497;
  public static int setting_market_grade = 2131362990;
  public static int setting_market_grade_key = 2131362590;
  public static int setting_market_grade_none = 2131362592;
  public static int setting_market_grade_summary = 2131362591;
  public static int setting_mms_package = 2131362883;
  public static int setting_momo_package = 2131362891;
  public static int setting_never_import_contacts = 2131361991;
  /**
   * setting_newfeature 2131362187, setting_newfeature_summary 2131362188 and
   * setting_newfeature_key 2131362189 are consecutive. The tail's setting_new_feature names are
   * different fields.
   */
  public static int setting_newfeature = 2131362187;
  public static int setting_newfeature_key = 2131362189;
  public static int setting_newfeature_summary = 2131362188;
  public static int setting_no_data = 2131363055;
  public static int setting_no_local_text = 2131362454;
  public static int setting_no_network_text = 2131362453;
  public static int setting_no_recommend_info = 2131362214;
  public static int setting_notlogin_toast = 2131362955;
  public static int setting_particular_error = 2131362215;
  public static int setting_particular_more_recommend = 2131362208;
  public static int setting_particular_recommend = 2131362207;
  /**
   * setting_particular_recommend_key 2131362206 takes the lowest id of its group, ahead of the
   * recommend text, more_recommend and summary at 2131362207 to 2131362209.
   */
  public static int setting_particular_recommend_key = 2131362206;
  public static int setting_particular_recommend_summary = 2131362209;
  public static int setting_passport_manager = 2131362040;
  public static int setting_passport_manager_key = 2131362759;
  public static int setting_passport_manager_summary = 2131362041;
  public static int setting_penuppu_time_key = 2131362741;
  public static int setting_personalized_voice = 2131362068;
  public static int setting_personalized_voice_auto_syn_key = 2131362101;
  public static int setting_personalized_voice_auto_syn_title = 2131362094;
  public static int setting_personalized_voice_key = 2131362071;
  public static int setting_personalized_voice_summary = 2131362070;
  public static int setting_personalized_voice_title = 2131362069;
  public static int setting_personalized_voice_title_key = 2131362099;
  public static int setting_pinyin_cloud = 2131361853;
  public static int setting_plugin = 2131362951;
  public static int setting_plugin_bind_faild = 2131363053;
  public static int setting_plugin_enable_waiting_text = 2131363051;
  public static int setting_plugin_install_waiting_text = 2131363050;
  public static int setting_plugin_new = 2131362895;
  public static int setting_plugin_uninstall_waiting_text = 2131363052;
  public static int setting_predict_key = 2131362726;
  /**
   * In several preference groups the *_key id is one below its title. Examples: setting_guide_key
   * 2131362573 / setting_guide 2131362574, setting_suggestion_feedback_key 2131362576 /
   * 2131362577, setting_user_experience_key 2131362582 / 2131362583, setting_privacy_statement_key
   * 2131362587 / 2131362588. Other groups, such as traffic statistics, keep their keys in a
   * separate block.
   */
  public static int setting_privacy_statement_key = 2131362587;
  public static int setting_privacy_statement_summary = 2131362589;
  public static int setting_privacy_statement_title = 2131362588;
  public static int setting_punctuation = 2131362948;
  public static int setting_punctuation_key = 2131361896;
  public static int setting_punctuation_title = 2131361897;
  /**
   * The nine setting_*_package fields and the two *_classname fields fill the eleven ids from
   * 2131362882 to 2131362892. setting_mms_package is 2131362883 within that run.
   */
  public static int setting_qq_package = 2131362887;
  public static int setting_qq_to_friend_classname = 2131362890;
  public static int setting_qq_to_pc_classname = 2131362889;
  public static int setting_qzone_package = 2131362886;
  public static int setting_recommend = 2131362049;
  public static int setting_recommend_app_float_window_content_text = 2131363056;
  public static int setting_recommend_app_uninstalled_error_toast = 2131362047;
  public static int setting_recommend_error_toast = 2131362048;
  public static int setting_recommend_key = 2131362786;
  public static int setting_recommend_summary = 2131362050;
  public static int setting_recover_all_key = 2131362737;
  public static int setting_recover_all_summary = 2131361889;
  public static int setting_recover_all_title = 2131361886;
  public static int setting_recover_decision = 2131361806;
  public static int setting_recover_title = 2131361805;
  public static int setting_ref_title = 2131362535;
  public static int setting_register = 2131362133;
  public static int setting_register_key = 2131362760;
  public static int setting_register_msg = 2131362042;
  public static int setting_reload_button_text = 2131362983;
  public static int setting_reminder = 2131361967;
  public static int setting_reminder_content = 2131361968;
  public static int setting_renren_package = 2131362892;
  public static int setting_sdcard_not_exist = 2131362860;
  public static int setting_settings_not_recover = 2131362021;
  public static int setting_settings_user_message_summary = 2131362020;
  public static int setting_show_suggestions = 2131362924;
  public static int setting_sicuan_speech_language_title = 2131361903;
  public static int setting_sina_weibo_package = 2131362884;
  public static int setting_skin_install_error = 2131362441;
  public static int setting_skin_key = 2131362420;
  public static int setting_skin_layout_can_not_del = 2131362438;
  public static int setting_skin_layout_del_dialog_msg = 2131362437;
  public static int setting_skin_layout_del_dialog_title = 2131362436;
  public static int setting_skin_layout_downlod_message = 2131362439;
  public static int setting_skin_local_list_title = 2131362428;
  public static int setting_skin_more_button_text = 2131362424;
  public static int setting_skin_more_text = 2131362423;
  public static int setting_skin_network_list_title = 2131362429;
  public static int setting_skin_network_message = 2131362427;
  public static int setting_skin_network_update = 2131362430;
  public static int setting_skin_no_more_message = 2131362426;
  public static int setting_skin_summary = 2131362421;
  public static int setting_skin_tab_layout = 2131362435;
  public static int setting_skin_tab_theme = 2131362434;
  public static int setting_skin_theme_assert = 2131362432;
  public static int setting_skin_theme_enable_message = 2131362440;
  public static int setting_skin_title = 2131362422;
  public static int setting_sougou_ime_package = 2131362888;
  public static int setting_sound_feedback_volume_key = 2131362724;
  public static int setting_sound_feedback_volume_title = 2131361847;
  public static int setting_space_select_candidate_key = 2131362732;
  public static int setting_space_select_candidate_title = 2131361850;
  public static int setting_speech = 2131361891;
  public static int setting_speech_dict_edit_hint = 2131362062;
  public static int setting_speech_eidt_personal_dictionary = 2131362061;
  public static int setting_speech_has_not_upload_tip = 2131362067;
  public static int setting_speech_key = 2131362738;
  public static int setting_speech_language = 2131362949;
  public static int setting_speech_language_key = 2131361898;
  public static int setting_speech_language_title = 2131361899;
  public static int setting_speech_personal_dictionary = 2131362060;
  public static int setting_speech_summary = 2131362947;
  public static int setting_speech_upload_dict_failed_tip = 2131362064;
  public static int setting_speech_upload_dict_invalid_tip = 2131362065;
  public static int setting_speech_upload_dict_succeed_tip = 2131362066;
  public static int setting_speech_upload_dict_waiting_tip = 2131362063;
  /**
   * setting_speed_slow holds 2131362393, one below setting_speed_fast at 2131362394, even though
   * fast is listed first.
   */
  public static int setting_speed_fast = 2131362394;
  public static int setting_speed_slow = 2131362393;
  public static int setting_stroke_color_key = 2131362739;
  public static int setting_stroke_width_key = 2131362740;
  public static int setting_suggestion_feedback = 2131362577;
  public static int setting_suggestion_feedback_key = 2131362576;
  public static int setting_suggestion_feedback_normal = 2131362579;
  public static int setting_suggestion_feedback_summary = 2131362581;
  public static int setting_suggestion_feedback_weixin = 2131362578;
  public static int setting_suggestion_feedback_weixin_install_prompt = 2131362580;
  public static int setting_switch_animation_key = 2131362795;
  public static int setting_switch_animation_title = 2131361953;
  public static int setting_syn_contact_key = 2131362098;
  public static int setting_syn_contact_summary = 2131362090;
  public static int setting_syn_contact_summary_aitalk = 2131362091;
  public static int setting_syn_contact_title = 2131362089;
  public static int setting_syn_message_key = 2131362102;
  public static int setting_syn_message_summary = 2131362096;
  public static int setting_syn_message_title = 2131362095;
  public static int setting_syn_userword_key = 2131362100;
  public static int setting_syn_userword_summary = 2131362093;
  public static int setting_syn_userword_title = 2131362092;
  public static int setting_tencent_mm_package = 2131362882;
  public static int setting_tencent_wblog_package = 2131362885;
  public static int setting_theme_details_title = 2131362446;
  public static int setting_theme_key = 2131362372;
  public static int setting_theme_share_def_text = 2131362058;
  public static int setting_theme_share_def_url = 2131362059;
  public static int setting_theme_share_wait_dialog_content = 2131362972;
  public static int setting_theme_share_wait_dialog_title = 2131362971;
  public static int setting_theme_shop_btn_text = 2131362442;
  public static int setting_theme_shop_classified = 2131362443;
  public static int setting_theme_shop_update = 2131362444;
  public static int setting_theme_title = 2131362373;
  public static int setting_themeshop_download_update_msg = 2131362451;
  public static int setting_themeshop_download_update_title = 2131362450;
  public static int setting_themeshop_tab_classify = 2131362447;
  public static int setting_themeshop_tab_update = 2131362448;
  public static int setting_themeshop_title = 2131362445;
  public static int setting_themeshop_update_title = 2131362449;
  public static int setting_themeshop_waiting_text = 2131362452;
  public static int setting_tianjin_speech_language_title = 2131361906;
  public static int setting_total_traffic_statistics = 2131361984;
  /**
   * Across the traffic statistics names, each *_key id is 803 above its *_title. For example,
   * setting_traffic_last_use_begin_time_title is 2131361981 and its key is 2131362784, since
   * 2131361981 + 803 = 2131362784; the clear title 2131361982 and key 2131362785 match too.
   * setting_traffic_statistics (2131361973) and setting_traffic_statistics_key (2131362777) differ
   * by 804 instead.
   */
  public static int setting_traffic_last_use_begin_time_key = 2131362784;
  public static int setting_traffic_last_use_begin_time_title = 2131361981;
  public static int setting_traffic_last_use_down_key = 2131362781;
  public static int setting_traffic_last_use_down_title = 2131361978;
  public static int setting_traffic_last_use_time_key = 2131362783;
  public static int setting_traffic_last_use_time_title = 2131361980;
  public static int setting_traffic_last_use_up_key = 2131362782;
  public static int setting_traffic_last_use_up_title = 2131361979;
  public static int setting_traffic_statistics = 2131361973;
  public static int setting_traffic_statistics_clear_key = 2131362785;
  public static int setting_traffic_statistics_clear_summary = 2131361983;
  public static int setting_traffic_statistics_clear_title = 2131361982;
  public static int setting_traffic_statistics_key = 2131362777;
  public static int setting_traffic_use_down_total_key = 2131362778;
  public static int setting_traffic_use_down_total_title = 2131361975;
  public static int setting_traffic_use_time_total_key = 2131362780;
  public static int setting_traffic_use_time_total_title = 2131361977;
  public static int setting_traffic_use_up_total_key = 2131362779;
  public static int setting_traffic_use_up_total_title = 2131361976;
  public static int setting_update = 2131361961;
  public static int setting_update_key = 2131362772;
  public static int setting_update_setting = 2131362121;
  public static int setting_update_setting_summary = 2131362122;
  public static int setting_update_summary = 2131361962;
  public static int setting_user_center_details_dic = 2131362956;
  public static int setting_user_center_details_setting = 2131362957;
  public static int setting_user_dictionary = 2131361799;
  public static int setting_user_experience_key = 2131362582;
  public static int setting_user_experience_summary = 2131362584;
  public static int setting_user_experience_title = 2131362583;
  public static int setting_user_expersience = 2131361969;
  public static int setting_vad = 2131361894;
  /**
   * setting_vad_key 2131361893 sits below setting_vad 2131361894 and setting_vad_summary
   * 2131361895. setting_vad_wait_time is well away, at 2131361948.
   */
  public static int setting_vad_key = 2131361893;
  public static int setting_vad_summary = 2131361895;
  public static int setting_vad_wait_time = 2131361948;
  public static int setting_version_and_update = 2131361957;
  public static int setting_version_and_update_key = 2131362770;
  public static int setting_version_and_update_summary = 2131361958;
  public static int setting_version_info = 2131361959;
  public static int setting_version_info_summary = 2131361960;
  public static int setting_version_key = 2131362771;
  /**
   * The vibrate duration and sound feedback volume pairs keep keys and titles far apart.
   * setting_vibrate_duration_title is 2131361848 and its key 2131362725.
   * setting_sound_feedback_volume_title is 2131361847 and its key 2131362724, so both pairs differ
   * by exactly 877.
   */
  public static int setting_vibrate_duration_key = 2131362725;
  public static int setting_vibrate_duration_title = 2131361848;
  public static int setting_waiting_button_text = 2131362425;
  public static int setting_welcome_account = 2131362005;
  public static int setting_wizard_key = 2131362799;
  public static int setting_wizard_summary_off = 2131361972;
  public static int setting_wizard_summary_on = 2131361971;
  public static int setting_wizard_title = 2131361970;
  public static int setting_write_efficacy = 2131361938;
  /**
   * setting_write_efficacy 2131361938, setting_write_sensitive 2131361939, its msg 2131361940 and
   * its close text 2131361941 are consecutive. Their keys reverse that order:
   * setting_write_sensitive_key 2131362742 lies below setting_write_efficacy_key 2131362743.
   */
  public static int setting_write_efficacy_key = 2131362743;
  public static int setting_write_sensitive = 2131361939;
  public static int setting_write_sensitive_close = 2131361941;
  public static int setting_write_sensitive_key = 2131362742;
  public static int setting_write_sensitive_msg = 2131361940;
  public static int setting_write_speed = 2131361946;
  public static int setting_write_speed_msg = 2131361947;
  public static int setting_wrtiing = 2131361885;
  public static int setting_wrtiing_key = 2131362736;
  public static int setting_wrtiing_summary = 2131361890;
  /**
   * The category names run settings_pinyin 2131362940, traditional_chinese_category 2131362941,
   * predict_category 2131362942, english_category 2131362943, assessibility_category 2131362944,
   * key_feedback 2131362945, keyboard_adjustment 2131362946. The speech summary, punctuation and
   * speech language names follow at 2131362947 to 2131362949.
   */
  public static int settings_assessibility_category = 2131362944;
  public static int settings_english_capitalize = 2131362844;
  public static int settings_english_capitalize_disabled_summary = 2131362846;
  public static int settings_english_capitalize_enabled_summary = 2131362845;
  public static int settings_english_capitalize_key = 2131362722;
  public static int settings_english_category = 2131362943;
  public static int settings_fuzzy_key = 2131362728;
  public static int settings_hardkeyboard_english_input = 2131362934;
  /**
   * settings_hardkeyboard_english_input 2131362934, entries_letters 2131362935 and entries_words
   * 2131362936 are consecutive. Its key, settings_hardkeyboard_english_input_key, lies apart at
   * 2131362734.
   */
  public static int settings_hardkeyboard_english_input_entries_letters = 2131362935;
  public static int settings_hardkeyboard_english_input_entries_words = 2131362936;
  public static int settings_hardkeyboard_english_input_key = 2131362734;
  public static int settings_key_feedback = 2131362945;
  public static int settings_keyboard_adjustment = 2131362946;
  public static int settings_memory_single_word = 2131362931;
  public static int settings_memory_single_word_disabled_summary = 2131362933;
  public static int settings_memory_single_word_enabled_summary = 2131362932;
  public static int settings_memory_single_word_key = 2131362733;
  public static int settings_mix_input = 2131362928;
  public static int settings_mix_input_disabled_summary = 2131362930;
  public static int settings_mix_input_enabled_summary = 2131362929;
  public static int settings_mix_input_key = 2131362731;
  public static int settings_pinyin = 2131362940;
  public static int settings_pinyin_cloud_key = 2131362729;
  public static int settings_predict_category = 2131362942;
  public static int settings_skin_local_default = 2131362382;
  /**
   * The settings_skin_* ids fill 2131362376 to 2131362382 in the order enable, try, update,
   * network_normal, local_normal, recommendation, local_default. The *_not_delete names follow at
   * 2131362383 to 2131362387, with udbutton_not_delete the last.
   */
  public static int settings_skin_local_enable = 2131362376;
  public static int settings_skin_local_normal = 2131362380;
  public static int settings_skin_local_update = 2131362378;
  public static int settings_skin_network_normal = 2131362379;
  public static int settings_skin_recommendation = 2131362381;
  public static int settings_skin_try = 2131362377;
  public static int settings_symbol_pairs_auto_match = 2131361854;
  public static int settings_symbol_pairs_auto_match_disabled_summary = 2131361856;
  public static int settings_symbol_pairs_auto_match_enabled_summary = 2131361855;
  public static int settings_symbol_pairs_auto_match_key = 2131362735;
  public static int settings_traditional_chinese = 2131361849;
  public static int settings_traditional_chinese_category = 2131362941;
  public static int settings_traditional_chinese_key = 2131362730;
  /**
   * share_to_friend 2131362054, share 2131362055 and shareto 2131362056 are consecutive. share and
   * shareto differ by two characters and name separate ids.
   */
  public static int share = 2131362055;
  public static int share_more_button_text = 2131362920;
  public static int share_to_friend = 2131362054;
  public static int share_to_qq_friend = 2131362919;
  public static int shareto = 2131362056;
  public static int sicuan_speech_language = 2131361910;
  public static int sim_card_not_detected = 2131362192;
  public static int skin_enable_failed_pkg_not_found = 2131362417;
  public static int skin_recommend_title = 2131362457;
  public static int skin_recommend_waiting_desc = 2131362458;
  public static int skin_theme_desc = 2131362672;
  /**
   * The skin_toast_* ids fill 2131362459 to 2131362470 in an order unlike the listing. It starts
   * with switch_theme_succeed and switch_theme_failed and ends with enable_failed,
   * uninstall_failed and disable_succ. skin_toast_install_succ (2131362466) lies one above
   * skin_toast_install_failed (2131362465), while the enable pair runs succeed 2131362467 then
   * failed 2131362468.
   */
  public static int skin_toast_del_old_theme_text = 2131362463;
  public static int skin_toast_del_theme_failed_text = 2131362464;
  public static int skin_toast_del_theme_succeed_text = 2131362462;
  public static int skin_toast_disable_succ = 2131362470;
  public static int skin_toast_enable_failed = 2131362468;
  public static int skin_toast_enable_succeed = 2131362467;
  public static int skin_toast_install_failed = 2131362465;
  public static int skin_toast_install_succ = 2131362466;
  public static int skin_toast_install_theme_failed_text = 2131362461;
  public static int skin_toast_switch_theme_failed_text = 2131362460;
  public static int skin_toast_switch_theme_succeed_text = 2131362459;
  public static int skin_toast_uninstall_failed = 2131362469;
  /**
   * sms_local 2131362811, common, custom, sms_network, bless, joke and class run consecutively to
   * 2131362817. The ids place joke (2131362816) before class (2131362817), the reverse of the
   * listing. sms_recommend lies below them at 2131362804.
   */
  public static int sms_local = 2131362811;
  public static int sms_local_common = 2131362812;
  public static int sms_local_custom = 2131362813;
  public static int sms_network = 2131362814;
  public static int sms_network_bless = 2131362815;
  public static int sms_network_class = 2131362817;
  public static int sms_network_joke = 2131362816;
  public static int sms_recommend = 2131362804;
  public static int sms_recommend_share = 2131362473;
  public static int sms_recommend_title = 2131362471;
  public static int sms_recommend_waiting_desc = 2131362472;
  public static int soft_update_tip = 2131362867;
  /**
   * The sound feedback levels take consecutive ids in volume order: disable 2131362324, very_low,
   * low, normal, high, very_high 2131362329. The vibrate levels continue the run at 2131362330 to
   * 2131362335, so these two groups and the keyboard height names form one unbroken range.
   */
  public static int sound_feedback_disable = 2131362324;
  public static int sound_feedback_high = 2131362328;
  public static int sound_feedback_low = 2131362326;
  public static int sound_feedback_normal = 2131362327;
  public static int sound_feedback_very_high = 2131362329;
  public static int sound_feedback_very_low = 2131362325;
  public static int speech_result_tag_by_iflytek = 2131362646;
  /**
   * speech_tip_msg_* fills 2131362248 to 2131362261, from connection_error up to initializing. The
   * error names come first and the recording and waiting names last; initializing, at 2131362261,
   * is the highest though it is listed early.
   */
  public static int speech_tip_msg_connection_error = 2131362248;
  public static int speech_tip_msg_create_record_error = 2131362255;
  public static int speech_tip_msg_initializing = 2131362261;
  public static int speech_tip_msg_local_error = 2131362253;
  public static int speech_tip_msg_msp_no_data_error = 2131362254;
  public static int speech_tip_msg_net_error = 2131362251;
  public static int speech_tip_msg_network_not_available = 2131362249;
  public static int speech_tip_msg_recording = 2131362259;
  public static int speech_tip_msg_recording_chinese = 2131362260;
  public static int speech_tip_msg_system_error = 2131362252;
  public static int speech_tip_msg_transfer_error = 2131362250;
  public static int speech_tip_msg_vad_no_data_error = 2131362256;
  public static int speech_tip_msg_waiting_aitalk_result = 2131362258;
  public static int speech_tip_msg_waiting_result = 2131362257;
  /**
   * stroke_symbol 2131362647, stroke_switch_tag 2131362648 and user_word_name 2131362649 are
   * consecutive. The stroke install names sit earlier, with confirm_install_stroke at 2131362635
   * and install_stroke_processing, success and error at 2131362636 to 2131362638.
   */
  public static int stroke_switch_tag = 2131362648;
  public static int stroke_symbol = 2131362647;
  public static int success_backupToLocal = 2131362033;
  public static int support_user_experience = 2131362630;
  public static int sure_recover_all_title = 2131361887;
  public static int sure_uninstall_pluin = 2131363016;
  public static int switch_input_method = 2131362656;
  public static int switch_input_methods = 2131362640;
  public static int switch_menu_en_title = 2131362909;
  public static int switch_menu_other_title = 2131362910;
  public static int switch_menu_zh_title = 2131362908;
  /**
   * t9_adapter_fail holds 2131363011, one below t9_adapter_succ at 2131363012.
   */
  public static int t9_adapter_fail = 2131363011;
  public static int t9_adapter_succ = 2131363012;
  /**
   * The tab_* names form several runs. tab_settings is 2131362570 and tab_user_center 2131362571.
   * tab_entry through tab_notice take 2131362848 to 2131362851. The largest run goes from tab_skin
   * at 2131362994 to tab_dict_hot_word at 2131363010, with each *_desc id one above its tab, such
   * as tab_dict 2131362996 and tab_dict_desc 2131362997.
   */
  public static int tab_apprecommend = 2131362999;
  public static int tab_apprecommend_desc = 2131363000;
  public static int tab_dict = 2131362996;
  public static int tab_dict_class = 2131363008;
  public static int tab_dict_desc = 2131362997;
  public static int tab_dict_hot_word = 2131363010;
  public static int tab_dict_user = 2131363009;
  public static int tab_entry = 2131362848;
  public static int tab_more = 2131363003;
  public static int tab_notice = 2131362851;
  public static int tab_other_exp = 2131362855;
  public static int tab_plug = 2131363001;
  public static int tab_plugin_desc = 2131363002;
  public static int tab_settings = 2131362570;
  public static int tab_skin = 2131362994;
  public static int tab_skin_class = 2131363007;
  public static int tab_skin_desc = 2131362995;
  public static int tab_skin_local = 2131363004;
  public static int tab_skin_rank = 2131363006;
  public static int tab_skin_recommend = 2131363005;
  public static int tab_switch = 2131362849;
  public static int tab_tool = 2131362850;
  public static int tab_user_center = 2131362571;
  /**
   * tab_usercenter (2131362998) and tab_user_center (2131362571) differ only by an underscore, yet
   * they are separate fields with values 427 apart.
   */
  public static int tab_usercenter = 2131362998;
  public static int tab_weixin_exp = 2131362854;
  public static int theme_author = 2131362409;
  public static int theme_btn_download = 2131362414;
  public static int theme_btn_enable = 2131362413;
  public static int theme_btn_update = 2131362415;
  public static int theme_btn_wait = 2131362416;
  /**
   * theme_editor_recommend_tip 2131362400, theme_new_recommend_tip 2131362401 and
   * theme_classic_recommend_tip 2131362402 sit in a theme run from theme_detail_try_title
   * (2131362397) to theme_btn_wait (2131362416). That run is interleaved differently from this
   * alphabetical listing.
   */
  public static int theme_classic_recommend_tip = 2131362402;
  public static int theme_desc = 2131362670;
  public static int theme_detail_try_edit_hint = 2131362398;
  public static int theme_detail_try_share_bn_text = 2131362399;
  public static int theme_detail_try_title = 2131362397;
  public static int theme_details_tab = 2131362406;
  public static int theme_download_times = 2131362407;
  /**
   * The theme_download_times_* ids run ten_thousand 2131362973, ten_million 2131362974,
   * hundred_million_more 2131362975, thousand 2131362976, less_ten_thousand 2131362977. Their
   * order follows neither magnitude nor the alphabet. theme_download_times and its unit lie
   * elsewhere, at 2131362407 and 2131362408.
   */
  public static int theme_download_times_hundred_million_more = 2131362975;
  public static int theme_download_times_less_ten_thousand = 2131362977;
  public static int theme_download_times_ten_million = 2131362974;
  public static int theme_download_times_ten_thousand = 2131362973;
  public static int theme_download_times_thousand = 2131362976;
  public static int theme_download_times_unit = 2131362408;
  public static int theme_editor_recommend_tip = 2131362400;
  /**
   * theme_import_from_pic 2131362964, from_other_ime 2131362965, from_take_photo 2131362966 and
   * from_album 2131362967 ascend in that order.
   */
  public static int theme_import_from_album = 2131362967;
  public static int theme_import_from_other_ime = 2131362965;
  public static int theme_import_from_pic = 2131362964;
  public static int theme_import_from_take_photo = 2131362966;
  public static int theme_new_recommend_tip = 2131362401;
  public static int theme_request_text = 2131362403;
  public static int theme_select = 2131362404;
  public static int theme_size = 2131362411;
  public static int theme_size_unit = 2131362412;
  public static int theme_time = 2131362410;
  public static int theme_to_sougou_name = 2131362968;
  public static int theme_try = 2131362970;
  public static int theme_user_defined_name = 2131362405;
  public static int theme_weixin_share_def_text = 2131362366;
  public static int tianjin_speech_language = 2131361913;
  public static int tip_change_location_or_reinstall = 2131362220;
  public static int tip_connection_network_fail_dialog = 2131362197;
  public static int tip_connection_network_process_fail_dialog = 2131362217;
  public static int tip_connection_network_timeout_dialog = 2131362216;
  public static int tip_new_feature = 2131362958;
  public static int tip_suggestion_content_cnt = 2131362619;
  /**
   * The tip_suggestion_* ids fill 2131362606 to 2131362621, from header to sendsucc.
   * btn_suggest_submit takes 2131362614 inside that run, between sendlog at 2131362613 and nodesc
   * at 2131362615.
   */
  public static int tip_suggestion_desc = 2131362608;
  public static int tip_suggestion_header = 2131362606;
  public static int tip_suggestion_msgtitle = 2131362607;
  public static int tip_suggestion_mustwrite = 2131362609;
  public static int tip_suggestion_nodesc = 2131362615;
  public static int tip_suggestion_number = 2131362611;
  public static int tip_suggestion_record = 2131362610;
  public static int tip_suggestion_send_net_err = 2131362617;
  public static int tip_suggestion_send_no_net = 2131362616;
  public static int tip_suggestion_send_server_busy = 2131362618;
  public static int tip_suggestion_sending = 2131362620;
  public static int tip_suggestion_sendlog = 2131362613;
  public static int tip_suggestion_sendsucc = 2131362621;
  public static int tip_suggestion_write = 2131362612;
  public static int title_backupToLocal = 2131362031;
  public static int title_backupToLocal_key = 2131362797;
  public static int toast_delete_succeed = 2131363033;
  public static int toast_exceed_max_tip = 2131362719;
  public static int toast_hard_keyboard_t9_tip = 2131362992;
  /**
   * toast_speechinput_tip 2131362717, toast_hard_keyboard_tip 2131362718, toast_exceed_max_tip
   * 2131362719 and toast_write_max_tip 2131362720 are consecutive, and logout_tip_msg follows at
   * 2131362721. toast_hard_keyboard_t9_tip is apart, at 2131362992.
   */
  public static int toast_hard_keyboard_tip = 2131362718;
  public static int toast_settings_traditional_chinese_closed = 2131362852;
  public static int toast_settings_traditional_chinese_opened = 2131362853;
  public static int toast_speechinput_tip = 2131362717;
  public static int toast_uninstall_succeed = 2131363032;
  public static int toast_write_max_tip = 2131362720;
  public static int type_assistant = 2131362708;
  /**
   * The twenty type_* ids fill 2131362690 to 2131362709 in the order home, mobile, work, fax_work,
   * fax_home, pager, other, callback, car, company_main, isdn, main, other_fax, radio, telex,
   * tty_tdd, work_mobile, work_pager, assistant, mms. type_home is the lowest although the listing
   * starts with type_assistant.
   */
  public static int type_callback = 2131362697;
  public static int type_car = 2131362698;
  public static int type_company_main = 2131362699;
  public static int type_fax_home = 2131362694;
  public static int type_fax_work = 2131362693;
  public static int type_home = 2131362690;
  public static int type_isdn = 2131362700;
  public static int type_main = 2131362701;
  public static int type_mms = 2131362709;
  public static int type_mobile = 2131362691;
  public static int type_other = 2131362696;
  public static int type_other_fax = 2131362702;
  public static int type_pager = 2131362695;
  public static int type_radio = 2131362703;
  public static int type_telex = 2131362704;
  public static int type_tty_tdd = 2131362705;
  public static int type_work = 2131362692;
  public static int type_work_mobile = 2131362706;
  public static int type_work_pager = 2131362707;
  public static int udbutton_not_delete = 2131362387;
  public static int uninstall_text = 2131362802;
  public static int update = 2131362875;
  public static int update360_tip = 2131362880;
  public static int update_content = 2131362868;
  public static int update_later = 2131362879;
  public static int update_now = 2131362878;
  public static int update_package_advice_wandoujia = 2131362870;
  public static int update_package_size = 2131362869;
  public static int update_package_tip_wandoujia = 2131362871;
  public static int update_theme_error_dialog_content = 2131362388;
  public static int update_title = 2131362287;
  public static int user_define_theme_fail = 2131362418;
  public static int user_experience = 2131362631;
  public static int user_word_name = 2131362649;
  public static int version = 2131362645;
  public static int vibrate_disable = 2131362330;
  /**
   * The vibrate durations ascend with length, very_short 2131362331 to very_long 2131362335, with
   * vibrate_disable below them at 2131362330. The listing instead runs disable, long, normal,
   * short, very_long, very_short.
   */
  public static int vibrate_duration_long = 2131362334;
  public static int vibrate_duration_normal = 2131362333;
  public static int vibrate_duration_short = 2131362332;
  public static int vibrate_duration_very_long = 2131362335;
  public static int vibrate_duration_very_short = 2131362331;
  public static int voice_last_update_head = 2131362120;
  public static int voice_setting_collect_contact_waiting = 2131362076;
  public static int voice_setting_logout = 2131362110;
  public static int voice_setting_optimize_contact_btn_text = 2131362075;
  public static int voice_setting_pretest_tip = 2131362119;
  public static int voice_setting_update_contact_btn_text = 2131362074;
  public static int voice_setting_update_contact_fail = 2131362078;
  public static int voice_setting_update_contact_fail_aitalk = 2131362080;
  public static int voice_setting_update_contact_nochange = 2131362081;
  public static int voice_setting_update_contact_tip = 2131362112;
  public static int voice_setting_update_contact_title = 2131362111;
  /**
   * The contact waiting and fail ids each have a suffixed variant two above them.
   * voice_setting_update_contact_waiting is 2131362077 and its variant 2131362079;
   * voice_setting_update_contact_fail is 2131362078 and its variant 2131362080.
   */
  public static int voice_setting_update_contact_waiting = 2131362077;
  public static int voice_setting_update_contact_waiting_aitalk = 2131362079;
  public static int voice_setting_update_experience_btn_hint = 2131362117;
  public static int voice_setting_update_experience_tip = 2131362116;
  public static int voice_setting_update_experience_title = 2131362115;
  public static int voice_setting_update_success_tip_contact = 2131362083;
  public static int voice_setting_update_success_tip_contact_aitalk = 2131362085;
  /**
   * The voice_setting_update_success_tip_* names split into two runs. head, contact, user_word,
   * the suffixed contact and tail take 2131362082 to 2131362086. more and seperator sit at
   * 2131362104 and 2131362105.
   */
  public static int voice_setting_update_success_tip_head = 2131362082;
  public static int voice_setting_update_success_tip_more = 2131362104;
  public static int voice_setting_update_success_tip_seperator = 2131362105;
  public static int voice_setting_update_success_tip_tail = 2131362086;
  public static int voice_setting_update_success_tip_user_word = 2131362084;
  public static int voice_setting_update_success_zero_contact = 2131362087;
  public static int voice_setting_update_success_zero_user_word = 2131362088;
  public static int voice_setting_update_user_word_btn_text = 2131362106;
  public static int voice_setting_update_user_word_empty = 2131362107;
  public static int voice_setting_update_user_word_fail = 2131362109;
  public static int voice_setting_update_user_word_tip = 2131362114;
  public static int voice_setting_update_user_word_title = 2131362113;
  public static int voice_setting_update_user_word_waiting = 2131362108;
  public static int voice_setting_welcome = 2131362118;
  public static int wait_for_use_text = 2131363036;
  public static int wait_update_theme_dialog_content = 2131362389;
  public static int waiting = 2131362370;
  public static int waiting_dialog_content = 2131362922;
  public static int waiting_dialog_title = 2131362921;
  public static int wechat_contact = 2131362877;
  public static int wizard_activate_done = 2131362687;
  /**
   * The wizard_* ids fill 2131362681 to 2131362689 in the order title, step_1, btn_activate,
   * btn_activate_done, step_2, btn_update, activate_done, toast_activate, toast_update.
   * wizard_title_tip lies well below, at 2131362167.
   */
  public static int wizard_btn_activate = 2131362683;
  public static int wizard_btn_activate_done = 2131362684;
  public static int wizard_btn_update = 2131362686;
  public static int wizard_step_1 = 2131362682;
  public static int wizard_step_2 = 2131362685;
  public static int wizard_title = 2131362681;
  public static int wizard_title_tip = 2131362167;
  public static int wizard_toast_activate = 2131362688;
  public static int wizard_toast_update = 2131362689;
  public static int wizardactivity_notification_summary = 2131363092;
  /**
   * wizardactivity_notification_title holds 2131363091, one below
   * wizardactivity_notification_summary at 2131363092, the reverse of their order in the listing.
   */
  public static int wizardactivity_notification_title = 2131363091;
  public static int word_contact_superscript_text = 2131362274;
  public static int word_predict_contact_info = 2131362275;
  public static int write_sensitive_high = 2131362518;
  /**
   * The write_sensitive_* levels take consecutive ids in level order: very_low 2131362515, low,
   * medium, high, very_high 2131362519. The handwrite_port_recomanner_* ids continue directly from
   * 2131362520.
   */
  public static int write_sensitive_low = 2131362516;
  public static int write_sensitive_medium = 2131362517;
  public static int write_sensitive_very_high = 2131362519;
  public static int write_sensitive_very_low = 2131362515;
  /**
   * wx_share_to_friend 2131362917 and wx_share_to_timeline 2131362918 are consecutive.
   * share_to_friend (2131362054) is a different field with a far lower value.
   */
  public static int wx_share_to_friend = 2131362917;
  public static int wx_share_to_timeline = 2131362918;

  /** Names no pinned id holds: they take the id the build gives them. */
  public static int setting_switch_mode_key = R.string.setting_switch_mode_key;
  /**
   * Each tail field holds a copy of the R.string value taken once, during class initialization. A
   * later assignment to the field here changes nothing in R.string. If evaluating an R.string
   * value throws during that initialization, ResourceIds fails to initialize: the first access
   * raises ExceptionInInitializerError, later ones raise NoClassDefFoundError, and the pinned
   * fields become unreachable too.
   */
  public static int setting_extra_list_preference = R.string.setting_extra_list_preference;
  /**
   * setting_help_screen_key is a different field from the pinned setting_help_key (2131362773), so
   * the two names can yield different ids.
   */
  public static int setting_help_screen_key = R.string.setting_help_screen_key;
  public static int theme_setting_warning = R.string.theme_setting_warning;
  public static int setting_handwritekey_title = R.string.setting_handwritekey_title;
  public static int setting_handwritekey_text = R.string.setting_handwritekey_text;
  /**
   * ok is read from R.string.ok. menu_switch_btn_ok (2131362835) is a separate, pinned field, and
   * using one name in place of the other changes the id.
   */
  public static int ok = R.string.ok;
  /**
   * setting_about_version and setting_about_version_summary are distinct from the pinned
   * setting_about (2131361964) and setting_about_summary (2131362954).
   */
  public static int setting_about_version = R.string.setting_about_version;
  public static int setting_about_version_summary = R.string.setting_about_version_summary;
  public static int user_improve_plan = R.string.user_improve_plan;
  public static int user_improve_plan_desc = R.string.user_improve_plan_desc;
  /**
   * setting_new_feature and setting_new_feature_summary differ from the pinned setting_newfeature
   * (2131362187) and setting_newfeature_summary (2131362188) only by an underscore, yet each is
   * its own field. tip_new_feature (2131362958) is a third, unrelated id.
   */
  public static int setting_new_feature = R.string.setting_new_feature;
  public static int setting_new_feature_summary = R.string.setting_new_feature_summary;
  public static int input_cancel = R.string.input_cancel;
  public static int user_improve_network_help = R.string.user_improve_network_help;
}
