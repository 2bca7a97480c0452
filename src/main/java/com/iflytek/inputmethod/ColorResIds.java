package com.iflytek.inputmethod;

/**
 * define all color resource ids
 */
public final class ColorResIds {
	// Color
	/** reference text color */
	public static int ref_text_color = R.color.ref_text_color;
	/** reference link color */
	public static int ref_link_color = R.color.ref_link_color;
	/** label color */
	public static int label_color = R.color.label_color;
	/** highlighted label color */
	public static int label_color_hl0 = R.color.label_color_hl0;	
	/** balloon color */
	public static int balloon_color = R.color.balloon_color;
	/** candidate color */
	public static int candidate_color = R.color.candidate_color;
	/** active candidate color */
	public static int active_candidate_color = R.color.active_candidate_color;
	/** recommended candidate color */
	public static int recommended_candidate_color = R.color.recommended_candidate_color;
	/** footnote color */
	public static int footnote_color = R.color.footnote_color;
	/** fixed composing color */
	public static int composing_color_fixed = R.color.composing_color_fixed;
	/** highlighted composing color */
	public static int composing_color_hl = R.color.composing_color_hl;
	/** invalid composing color */
	public static int composing_color_invalid = R.color.composing_color_invalid;
	/** valid composing color */
	public static int composing_color_valid = R.color.composing_color_valid;
	/** normal candidate color */
	public static int candidate_normal = R.color.candidate_normal;
	/** recommanded candidate color */
	public static int candidate_recommended = R.color.candidate_recommended;
	/** other candidate color */
	public static int candidate_other = R.color.candidate_other;
	/** candidate background color */
	public static int candidate_background = R.color.candidate_background;
	/** dashed paint color */
	public static int dashedPaint_color = R.color.dashedPaint_color;
	/** default balloon color */
	public static int default_balloon_textcolor = R.color.default_balloon_textcolor;
	/** default fixed composing color */
	public static int default_composing_colorfixed = R.color.default_composing_colorfixed;
	/** default invalid composing color */
	public static int default_composing_colorinvalid = R.color.default_composing_colorinvalid;
	/** default valid composing color */
	public static int default_composing_colorvalid = R.color.default_composing_colorvalid;
	/** default composing background color */
	public static int default_composing_backgroundcolor = R.color.default_composing_backgroundcolor;

	/** darkgray color */
	public static int personalized_voice_color_darkgray = R.color.personalized_voice_color_darkgray;

	// gray color
	public static int personalized_voice_color_gray = R.color.personalized_voice_color_gray;
	/** wizard back color */
	public static int wizard_back_color = R.color.wizard_back_color;
	/** setting tab normal background color */
	public static int setting_tab_normal_bg_color = R.color.setting_tab_normal_bg_color;
	/** setting tab pressed text color */
	public static int setting_tab_pressed_text_color = R.color.setting_tab_pressed_text_color;
	/** setting tab normal text color */
	public static int setting_tab_normal_text_color = R.color.setting_tab_normal_text_color;
	/** setting tab pressed background color */
	public static int setting_tab_pressed_bg_color = R.color.setting_tab_pressed_bg_color;
	/** reminder content color */
	public static int reminder_content_color = R.color.reminder_content_color;

	//menu
	/** menu text normal color */
	public static int menu_text_normal_color = R.color.menu_text_normal_color;
	/** menu text highlight color */
	public static int menu_text_higilight_color = R.color.menu_text_higilight_color;
	// composing view drawing color
	/** composing view drawing color */
	public static int composing_view_drawing_color = R.color.composing_view_drawing_color;
	// display input bg color
	/** display input bg color */
	public static int display_input_bg_color = R.color.display_input_bg_color;
	// display input no bg color
	/** display input no bg color */
	public static int display_input_no_bg_color = R.color.display_input_no_bg_color;
	//share app text colors
	/** share content text color */
	public static int setting_share_content_text_color = R.color.setting_share_content_text_color;
	/** share title text color */
	public static int setting_share_title_text_color = R.color.setting_share_title_text_color;
	

	//download app text colors
	/** setting download bg color */
	public static int setting_download_bg_color = R.color.setting_download_bg_color;
	/** setting download error text color */
	public static int setting_download_error_text_color = R.color.setting_download_error_text_color;
	/** setting download text color */
	public static int setting_download_text_color = R.color.setting_download_text_color;
	/** setting download btn text color */
	public static int setting_download_btn_text_color = R.color.setting_download_btn_text_color;
	/** setting download finish text color */
	public static int setting_download_finishi_text_color = R.color.setting_download_finishi_text_color;
	/** setting download pressed color */
	public static int setting_download_pressed_color = R.color.setting_download_pressed_color;
	
	//resource more details
	/** setting theme details content text color */
	public static int setting_theme_details_content_text_color = R.color.setting_theme_details_content_text_color;
	/** setting theme details title text color */
	public static int setting_theme_details_title_text_color = R.color.setting_theme_details_title_text_color;
	/** setting skin details nor text color */
	public static int setting_skin_details_button_nor_text_color = R.color.setting_skin_details_button_nor_text_color;
	// expression details button unclickable text color
	/** setting expression details button unclickable text color */
	public static int setting_expression_details_button_unclickable_text_color = R.color.setting_expression_details_button_unclickable_text_color;
	// theme try window bg
	/** setting theme try window bg */
	public static int setting_theme_try_window_bg = R.color.setting_theme_try_window_bg;
	/** setting theme details nor button text color */
	public static int setting_theme_details_button_nor_text_color = R.color.setting_theme_details_button_nor_text_color;
	// theme details button pressed text color
	/** setting theme details button pressed text color */
	public static int setting_theme_details_button_pressed_text_color = R.color.setting_theme_details_button_pressed_text_color;
	
	// theme details button unclickable text color
	/** setting theme details button unclickable text color */
	public static int setting_theme_details_button_unclickable_text_color = R.color.setting_theme_details_button_unclickable_text_color;
	
	//recommend app gallery layout
	// app recommend window content summary color
	/** setting recommend app float window content text color */
	public static int setting_recommend_app_float_window_content_text_color = R.color.setting_recommend_app_float_window_content_text_color;
	// gallery content button text color
	/** setting app recommend list item content button text color */
	public static int setting_app_recommend_list_item_content_button_text_color = R.color.setting_app_recommend_list_item_content_button_text_color;
	// gallery content title color
	/** setting app recommend list item content title color */
	public static int setting_app_recommend_list_item_content_title_color = R.color.setting_app_recommend_list_item_content_title_color;
	// gallery content summary color
	/** setting app recommend list item content summary color */
	public static int setting_app_recommend_list_item_content_summary_color = R.color.setting_app_recommend_list_item_content_summary_color;	
	// background color for gallery
	/** setting app recommend gallery layout bg color */
	public static int setting_app_recommend_gallery_layout_bg_color = R.color.setting_app_recommend_gallery_layout_bg_color;
	/** setting app recommend list item content logo bg color */
	public static int setting_app_recommend_list_item_content_logo_bg_color = R.color.setting_app_recommend_list_item_content_logo_bg_color;
	// This color is used to divide the item lines in the list
	/** setting app recommend listview divider color */
	public static int setting_app_recommend_listview_divider_color = R.color.setting_app_recommend_listview_divider_color;
	// background color for gallery layout
	/** setting app recommend layout bg color */
	public static int setting_app_recommend_layout_bg_color = R.color.setting_app_recommend_layout_bg_color;
	// background color for gallery list item
	/** setting app recommend list item bg color */
	public static int setting_app_recommend_list_item_bg_color = R.color.setting_app_recommend_list_item_bg_color;
	// background color for tab top control button
	/** setting app recommend top bn item bg color */
	public static int setting_app_recommend_top_bn_item_bg_color = R.color.setting_app_recommend_top_bn_item_bg_color;
	// text color for tab top control button
	/** setting app recommend top bn selected text color */
	public static int setting_app_recommend_top_bn_selected_text_color = R.color.setting_app_recommend_top_bn_selected_text_color;
	// disabled text color for gallery content button
	/** setting app recommend list item content button text disable color */
	public static int setting_app_recommend_list_item_content_button_text_disable_color = R.color.setting_app_recommend_list_item_content_button_text_disable_color;
	/** setting tab more xpreference bg */
	public static int setting_tab_more_xpreference_bg = R.color.setting_tab_more_xpreference_bg;
	/** setting tab more xpreference bg disable */
	public static int setting_tab_more_xpreference_bg_disable = R.color.setting_tab_more_xpreference_bg_disable;
	/** setting hot word list item logo bg color */
	public static int setting_hot_word_list_item_logo_bg_color = R.color.setting_hot_word_list_item_logo_bg_color;

	/** skin title color */
	public static int skin_title_color = R.color.skin_title_color;

	//local import normal color
	/** setting skin local import bn normal */
	public static int setting_skin_local_import_bn_normal = R.color.setting_skin_local_import_bn_normal;
	//local import pressed color
	public static int setting_skin_local_import_bn_pressed = R.color.setting_skin_local_import_bn_pressed;
	
	/**
	 * Skin tab list view item title text color resource id. This is an R.color id, not an ARGB
	 * value. Resolve it through Resources.getColor before passing it to Paint.setColor or
	 * TextView.setTextColor, because passing the id itself paints with the id's bits as a color.
	 */
	public static int setting_tab_skin_listview_item_title_text_color = R.color.setting_tab_skin_listview_item_title_text_color;
	
	/**
	 * Skin tab list view item summary text color resource id, used with the title color above for
	 * the same list item.
	 */
	public static int setting_tab_skin_listview_item_summary_text_color = R.color.setting_tab_skin_listview_item_summary_text_color;
	
	/**
	 * Skin tab list view item header text color resource id. It is drawn over
	 * setting_tab_skin_listview_item_header_bg, so changing one of the two can affect whether the
	 * header stays readable.
	 */
	public static int setting_tab_skin_listview_item_header_text_color = R.color.setting_tab_skin_listview_item_header_text_color;
	
	/**
	 * Skin tab list view item header background color resource id, the background behind the
	 * header text color above.
	 */
	public static int setting_tab_skin_listview_item_header_bg = R.color.setting_tab_skin_listview_item_header_bg;
	
	/**
	 * Skin tab list view background color resource id. The grid view has its own id below, so
	 * changing this one leaves the grid view as it is.
	 */
	public static int setting_tab_skin_listview_bg = R.color.setting_tab_skin_listview_bg;

	/**
	 * Skin tab grid view background color resource id, separate from the list view background
	 * above.
	 */
	public static int setting_tab_skin_gridview_bg = R.color.setting_tab_skin_gridview_bg;
	
	/**
	 * Skin tab list view item "more" text color resource id.
	 */
	public static int setting_tab_skin_listview_item_more_text_color = R.color.setting_tab_skin_listview_item_more_text_color;

	// color for plugin item
	/** resource plugin background color */
	public static int plugin_bg_color = R.color.plugin_bg_color;
	/** resource plugin status disable color */
	public static int plugin_status_disable_color = R.color.plugin_status_disable_color;
	/** resource plugin status enable color */
	public static int plugin_status_enable_color = R.color.plugin_status_enable_color;
	/** resource plugin title color */
	public static int plugin_title_color = R.color.plugin_title_color;
	/** resource plugin desc color */
	public static int plugin_desc_color = R.color.plugin_desc_color;
	/** resource plugin ref color */
	public static int plugin_ref_color = R.color.plugin_ref_color;
	
	/**
	 * Skin tab list view item title disabled text color resource id. It is the disabled
	 * counterpart of setting_tab_skin_listview_item_title_text_color, and the two are kept as
	 * separate ids so each state can be styled on its own.
	 */
	public static int setting_tab_skin_listview_item_title_disable_text_color = R.color.setting_tab_skin_listview_item_title_disable_text_color;

	/**
	 * Skin tab grid view item red tag background color resource id. The tag text color below is
	 * drawn over both this and the green tag background.
	 */
	public static int setting_tab_skin_gridview_item_tag_red_bg = R.color.setting_tab_skin_gridview_item_tag_red_bg;
	
	/**
	 * Skin tab grid view item tag text color resource id. One id serves both the red and the green
	 * tag backgrounds, so it has to stay readable on each.
	 */
	public static int setting_tab_skin_gridview_item_tag_text_color = R.color.setting_tab_skin_gridview_item_tag_text_color;
	
	/**
	 * Skin tab grid view item green tag background color resource id, the second background for
	 * the shared tag text color above.
	 */
	public static int setting_tab_skin_gridview_item_tag_green_bg = R.color.setting_tab_skin_gridview_item_tag_green_bg;
	
	/**
	 * Skin tab list view item button background color resource id.
	 */
	public static int setting_tab_skin_listview_item_button_bg = R.color.setting_tab_skin_listview_item_button_bg;

}
