package com.iflytek.inputmethod;

/**
 * define all dimension resource ids
 */
public final class DimenResIds {
	
	/**
	 * Menu landscape height resource id, paired with menu_height_portrait below. These are R.dimen
	 * ids, not sizes: resolve them with getDimension or getDimensionPixelSize. The fields are not
	 * final, so they are read at run time.
	 */
	public static int menu_height_landscape = R.dimen.menu_height_landscape;
	/** menu portrait height resource id */
	public static int menu_height_portrait = R.dimen.menu_height_portrait;
	/** menu vertical spacing resource id */
	public static int menu_vertical_spacing = R.dimen.menu_vertical_spacing;
	/** touch tolerance resource id */
	public static int touch_tolerance = R.dimen.touch_tolerance;
	/** hcrPaint default size resource id */
	public static int hcrPaint_def_size = R.dimen.hcrPaint_def_size;
	
	/**
	 * Horizontal 2dip dimension resource id. The number in the name is only a name; the resource
	 * decides the size.
	 */
	public static int horizontal_2dip = R.dimen.horizontal_2dip;
	
	/**
	 * Horizontal 4dip dimension resource id. If it holds 4dip, getDimensionPixelSize returns 6 px
	 * at density 1.5.
	 */
	public static int horizontal_4dip = R.dimen.horizontal_4dip;

	/**
	 * Horizontal 100dip dimension resource id.
	 */
	public static int horizontal_100dip = R.dimen.horizontal_100dip;
	
	/**
	 * Horizontal 15dip dimension resource id.
	 */
	public static int horizontal_15dip = R.dimen.horizontal_15dip;
	
	/**
	 * Horizontal 40dip dimension resource id.
	 */
	public static int horizontal_40dip = R.dimen.horizontal_40dip;

	/**
	 * Vertical 20dip dimension resource id.
	 */
	public static int vertical_20dip = R.dimen.vertical_20dip;

	/**
	 * Vertical 40dip dimension resource id.
	 */
	public static int vertical_40dip = R.dimen.vertical_40dip;

	/**
	 * Vertical 45dip dimension resource id.
	 */
	public static int vertical_45dip = R.dimen.vertical_45dip;

	/**
	 * Vertical 50dip dimension resource id.
	 */
	public static int vertical_50dip = R.dimen.vertical_50dip;

	/**
	 * Vertical 67dip dimension resource id.
	 */
	public static int vertical_67dip = R.dimen.vertical_67dip;

	/**
	 * Vertical 130dip dimension resource id.
	 */
	public static int vertical_130dip = R.dimen.vertical_130dip;

	// 3dip
	public static int padding_3dip = R.dimen.padding_3dip;
	// 4 dip
	public static int margin_4dip = R.dimen.margin_4dip;
	// 16 dip
	public static int dimen_16dip = R.dimen.dimen_16dip;
	//12dip
	public static int dimen_12dip = R.dimen.dimen_12dip;
	
	/**
	 * 10dip dimension resource id, separate from DIP_10 below.
	 */
	public static int dimen_10dip = R.dimen.dimen_10dip;

	/**
	 * 7dip dimension resource id.
	 */
	public static int dimen_7dip = R.dimen.dimen_7dip;

	/**
	 * 8dip dimension resource id.
	 */
	public static int dimen_8dip = R.dimen.dimen_8dip;
	
	/**
	 * Logo left margin resource id.
	 */
	public static int logo_left_margin = R.dimen.logo_left_margin;
	
	/** contact tel rect resource id */
	public static int contact_tel_rect = R.dimen.contact_tel_rect;
	/**
	 * Contact tel size resource id, separate from contact_tel_rect above.
	 */
	public static int contact_tel_size = R.dimen.contact_tel_size;
	/** text size 20sp */
	public static int text_size_20sp = R.dimen.text_size_20sp;
	/** text size 16sp */
	public static int text_size_16 = R.dimen.text_size_16;
	/** activity horizontal margin resource id */
	public static int activity_horizontal_margin = R.dimen.activity_horizontal_margin;
	/** activity vertical margin resource id */
	public static int activity_vertical_margin = R.dimen.activity_vertical_margin;
	/** activity notification height resource id */
	public static int activity_notification_height = R.dimen.activity_notification_height;
	/** setting recommend app float window width resource id */
	public static int setting_recommend_app_float_window_width = R.dimen.setting_recommend_app_float_window_width;
	/** setting app recommend gallery tag padding resource id */
	public static int setting_app_recommend_gallery_tag_padding = R.dimen.setting_app_recommend_gallery_tag_padding;
	/** 10dip */
	public static int DIP_10 = R.dimen.DIP_10;
	/** 15dip */
	public static int DIP_15 = R.dimen.DIP_15;
	/** 30dip */
	public static int DIP_30 = R.dimen.DIP_30;
	/** 2dip */
	public static int DIP_2 = R.dimen.DIP_2;
	/** 4dip */
	public static int DIP_4 = R.dimen.DIP_4;
	/** 5dip */
	public static int DIP_5 = R.dimen.DIP_5;
}
