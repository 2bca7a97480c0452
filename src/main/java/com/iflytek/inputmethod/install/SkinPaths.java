package com.iflytek.inputmethod.install;

import com.iflytek.inputmethod.process.ImeEnvironment;

import java.io.File;

/**
 * 皮肤相关路径定义
 */
public final class SkinPaths {

	/**
	 * 主题目录，skin/theme/<br/>
	 */
	public static final String THEME_DIR = ImeEnvironment.IME_DIR + "skin"
			+ File.separator + "theme" + File.separator;

	/**
	 * 主题目录，skin/theme<br/>
	 */
	public static final String THEME_PATH = ImeEnvironment.IME_DIR + "skin"
			+ File.separator + "theme";

	/**
	 * 新主题包文件路径，theme_new.it<br/>
	 */
	public static final String THEME_NEW_FILE = ImeEnvironment.IME_DIR
			+ "theme_new.it";

	/**
	 * Layout目录，skin/layout/<br/>
	 */
	public static final String LAYOUT_DIR = ImeEnvironment.IME_DIR + "skin"
			+ File.separator + "layout" + File.separator;

	/**
	 * Skin目录，skin<br/>
	 */
	public static final String SKIN_DIR = ImeEnvironment.IME_DIR + "skin";

	/**
	 * Skin目录，skin<br/>
	 */
	public static final String SKIN_BASE_DIR = ImeEnvironment.IME_DIR + "skin";
}
