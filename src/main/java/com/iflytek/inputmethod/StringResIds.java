package com.iflytek.inputmethod;

/**
 * define all array resource ids
 */
public final class StringResIds {
	
	/**
	 * Array resource id for the candidate tip messages. Every field in this class holds an R.array
	 * id, not an R.string id, so read it with an array lookup such as getStringArray rather than
	 * getString. The fields are not final, so callers read the value at run time instead of having
	 * it copied into them when compiled. Assigning a new id here changes what every later reader
	 * gets.
	 */
	public static int candidate_tip_msg = R.array.candidate_tip_msg;
	/** switcher items resource id */
	public static int switcher_items = R.array.switcher_items;
	/** switcher items with stroke resource id */
	public static int switcher_items_with_stroke = R.array.switcher_items_with_stroke;

	/** check new version entries resource id */
	public static int setting_check_new_version_entries = R.array.setting_check_new_version_entries;
	/** check new version values resource id */
	public static int setting_check_new_version_values = R.array.setting_check_new_version_values;
	/** sound feedback volume list resource id */
	public static int sound_feedback_volume_entries = R.array.sound_feedback_volume_entries;
	/** sound feedback volume values resource id */
	public static int sound_feedback_volume_entry_values = R.array.sound_feedback_volume_entry_values;

	/** vibrate duration entries resource id */
	public static int vibrate_duration_entries = R.array.vibrate_duration_entries;
	/** vibrate duration values resource id */
	public static int vibrate_duration_entry_values = R.array.vibrate_duration_entry_values;
	/** keyboard height zoom ratio entries resource id */
	public static int keyboard_height_zoom_ratio_entries = R.array.keyboard_height_zoom_ratio_entries;
	/** keyboard height zoom ratio values resource id */
	public static int keyboard_height_zoom_ratio_entry_values = R.array.keyboard_height_zoom_ratio_entry_values;
	/** keyboard landscape height zoom ratio values resource id */
	public static int keyboard_land_height_zoom_ratio_entry_values = R.array.keyboard_land_height_zoom_ratio_entry_values;
	/** candidate text size entries resource id */
	public static int candidate_text_size_entries = R.array.candidate_text_size_entries;
	/** candidate text size values resource id */
	public static int candidate_text_size_entry_values = R.array.candidate_text_size_entry_values;
	/** handwrite area setting entries resource id */
	public static int handwrite_area_setting_entries = R.array.handwrite_area_setting_entries;
	/** handwrite area setting values resource id */
	public static int handwrite_area_setting_entry_values = R.array.handwrite_area_setting_entry_values;
	/** write sensitive entries resource id */
	public static int write_sensitive_entries = R.array.write_sensitive_entries;
	/** write sensitive values resource id */
	public static int write_sensitive_entry_values = R.array.write_sensitive_entry_values;
	/** handwrite portrait recommanner setting entries resource id */
	public static int handwrite_port_recomanner_setting_entries = R.array.handwrite_port_recomanner_setting_entries;
	/** handwrite portrait recommanner setting values resource id */
	public static int handwrite_port_recomanner_setting_entry_values = R.array.handwrite_port_recomanner_setting_entry_values;
	/** handwrite cloud setting entries resource id */
	public static int handwrite_cloud_setting_entries = R.array.handwrite_cloud_setting_entries;
	/** handwrite cloud setting values resource id */
	public static int handwrite_cloud_setting_entry_values = R.array.handwrite_cloud_setting_entry_values;
	/** aitalk reco mode entries resource id */
	public static int setting_aitalk_reco_mode_entries = R.array.setting_aitalk_reco_mode_entries;
	/** aitalk reco mode values resource id */
	public static int setting_aitalk_reco_mode_entry_values = R.array.setting_aitalk_reco_mode_entry_values;
	/** aitalk net mode entries resource id */
	public static int setting_aitalk_net_mode_entries = R.array.setting_aitalk_net_mode_entries;
	/** aitalk net mode values resource id */
	public static int setting_aitalk_net_mode_entry_values = R.array.setting_aitalk_net_mode_entry_values;
	/** aitalk net mode entries toast resource id */
	public static int setting_aitalk_net_mode_entries_toast = R.array.setting_aitalk_net_mode_entries_toast;
	/** speech language entries resource id */
	public static int setting_speech_language_entries = R.array.setting_speech_language_entries;
	
	/**
	 * Speech language entries array resource id. This is a separate resource from
	 * setting_speech_language_entries just above, so the two ids are not interchangeable even
	 * though both name speech language entries. The values list kept beside them is
	 * setting_speech_language_entry_values.
	 */
	public static int speech_language_entries = R.array.speech_language_entries;
	/** speech language values resource id */
	public static int setting_speech_language_entry_values = R.array.setting_speech_language_entry_values;
	/** keyboard mode title array resource id */
	public static int keyboard_mode_type_title_array = R.array.keyboard_mode_type_title_array;
	/** keyboard mode summary array resource id */
	public static int keyboard_mode_type_summary_array = R.array.keyboard_mode_type_summary_array;
	/** keyboard mode value array resource id */
	public static int keyboard_mode_type_value_array = R.array.keyboard_mode_type_value_array;
	/** keyboard layout title array resource id */
	public static int keyboard_mode_layout_title_array = R.array.keyboard_mode_layout_title_array;
	/** keyboard layout value array resource id */
	public static int keyboard_mode_layout_value_array = R.array.keyboard_mode_layout_value_array;
	/** downloadactivity finished item selection array resource id */
	public static int downloadactivity_finished_item_selection_array = R.array.downloadactivity_finished_item_selection_array;
	/** downloadactivity stopped item selection array resource id */
	public static int downloadactivity_stopped_item_selection_array = R.array.downloadactivity_stopped_item_selection_array;
	/** downloadactivity running item selection array resource id */
	public static int downloadactivity_running_item_selection_array = R.array.downloadactivity_running_item_selection_array;
	/** HCR(handwrite recognition) mode resource id */
	public static int entry_hcr_mode = R.array.entry_hcr_mode;
	/** HCR(handwrite recognition) mode values resource id */
	public static int entryvalues_hcr_mode = R.array.entryvalues_hcr_mode;
	/** guide hcr result */
	public static int guide_hcr_result = R.array.guide_hcr_result;
	/** keyboard switch animation entries */
	public static int keyboard_switch_animation_entries = R.array.keyboard_switch_animation_entries;
	/** keyboard switch animation values */
	public static int keyboard_switch_animation_entry_values = R.array.keyboard_switch_animation_entry_values;
	/** write efficacy entries */
	public static int write_efficacy_entries = R.array.write_efficacy_entries;
	/** write efficacy values */
	public static int write_efficacy_entry_values = R.array.write_efficacy_entry_values;
	/** setting_atuo_backup_entries */
	public static int setting_atuo_backup_entries = R.array.setting_atuo_backup_entries;
	/** setting_atuo_backup_entry_values */
	public static int setting_atuo_backup_entry_values = R.array.setting_atuo_backup_entry_values;
	/** album photo */
	public static int album_photo = R.array.album_photo;
	/** sms content array */
	public static int sms_content = R.array.sms_content;

	/** sms joke content array */
	public static int sms_joke_content = R.array.sms_joke_content;
	/** sms common content array */
	public static int sms_common_content = R.array.sms_common_content;
	/** sms custom content array */
	public static int sms_custom_content = R.array.sms_custom_content;
	/** email suffix */
	public static int email_suffix = R.array.email_suffix;
	/** suggestion feedback values */
	public static int setting_suggestion_feedback_values = R.array.setting_suggestion_feedback_values;
	/** setting download choice */
	public static int setting_download_choice = R.array.setting_download_choice;
	/** share apps packages */
	public static int setting_share_apps_packages = R.array.setting_share_apps_packages;
	/** preferential apps packages */
	public static int preferential_share_apps_packages = R.array.preferential_share_apps_packages;
	/** hardkeyboard support */
	public static int hardkeyboard_support_entries = R.array.hardkeyboard_support_entries;
	/** hardkeyboard support values */
	public static int hardkeyboard_support_entry_values = R.array.hardkeyboard_support_entry_values;
	/** hardkeyboard support T9 entries */
	public static int hardkeyboard_support_T9_entries = R.array.hardkeyboard_support_T9_entries;
	/** hardkeyboard support T9 values */
	public static int hardkeyboard_support_T9_entry_values = R.array.hardkeyboard_support_T9_entry_values;
	/** hardkeyboard english input values */
	public static int settings_hardkeyboard_english_input_entry_values = R.array.settings_hardkeyboard_english_input_entry_values;
	/** hardkeyboard english input entries */
	public static int settings_hardkeyboard_english_input_entries = R.array.settings_hardkeyboard_english_input_entries;
}
