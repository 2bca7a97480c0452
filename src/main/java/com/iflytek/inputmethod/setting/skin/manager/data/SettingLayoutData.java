package com.iflytek.inputmethod.setting.skin.manager.data;

import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;

/**
 * 设置皮肤布局数据
 * 
 * 
 */
public class SettingLayoutData extends LocalSkinData {
	// 是否使用
	private boolean enabled;

	// 是否可替换
	private boolean replaceable;

	// 布局名称
	private String layoutName;

	/**
	 * Constructor
	 */
	public SettingLayoutData(ThemeData theme, String thumbnail, int state,
			int flags) {
		// replaceable is true when the theme is a ThemeInfoData whose layout type is not 1; any
		// other theme leaves it false.
		super(theme, thumbnail, state, flags);
		if (theme instanceof ThemeInfoData) {
			replaceable = ((ThemeInfoData) theme).getLayoutType() != 1
					? true
					: false;
		}
		// installed false marks a layout, so SkinCache files it in the layout map.
		setInstalled(false);
	}

	/**
	 * Constructor
	 */
	public SettingLayoutData() {
		super();
		setInstalled(false);
	}

	/**
	 * 设定Enabled
	 * 
	 * @param enabled
	 *            需要设置的enabled
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 设定LayoutName
	 * 
	 * @param layoutName
	 *            需要设置的layoutName
	 */
	public final void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	/**
	 * 是否可用
	 * 
	 * @return
	 */
	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * 是否可替换
	 * 
	 * @return
	 */
	public final boolean isReplaceable() {
		return replaceable;
	}

	/**
	 * 获取LayoutName
	 * 
	 * @return
	 */
	public final String getLayoutName() {
		return layoutName;
	}

	/** The layout comes in a theme package (.it), as the bundled theme's own layout does. */
	public final boolean hasTheme() {
		return getDirPath() != null && getDirPath().endsWith(".it");
	}
}
