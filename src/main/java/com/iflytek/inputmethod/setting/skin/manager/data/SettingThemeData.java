package com.iflytek.inputmethod.setting.skin.manager.data;

import android.text.TextUtils;

import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo.LayoutSupport;

/**
 * 设置皮肤图片数据
 * 
 * 
 */
public class SettingThemeData extends LocalSkinData {
	// 展示图片
	private String previewPath;

	// layer类型支持
	private LayoutSupport layoutSupport;

	// 图片数组索引
	private String[] layers;

	/**
	 * Constructor
	 */
	public SettingThemeData() {
	}

	/**
	 * Constructor
	 */
	public SettingThemeData(ThemeData theme, String thumbnail, int state,
			int flags) {
		super(theme, thumbnail, state, flags);
		// Only ThemeInfo themes supply layout support, layers, a preview and a raw path; other
		// themes leave these null.
		if (theme instanceof ThemeInfo) {
			layoutSupport = ((ThemeInfo) theme).getLayoutSupport();
			layers = ((ThemeInfo) theme).getLayers();
			String[] previewPaths = ((ThemeInfo) theme).getPreviewPaths();
			if (previewPaths != null && previewPaths.length > 0) {
				// Only the first preview path is kept.
				previewPath = previewPaths[0];
			}
			String rawPath = theme.getRawPath();
			// A seven-character prefix starting with "assert" or "sdcard" is cut, e.g.
			// "sdcard/skins/a" becomes "skins/a". Other paths longer than 7 characters are used as
			// they are.
			if (!TextUtils.isEmpty(rawPath) && rawPath.length() > 7) {
				// 去掉7个字符长的前缀
				if (rawPath.startsWith("assert")
						|| rawPath.startsWith("sdcard")) {
					rawPath = rawPath.substring(7);
				}
				setDirPath(rawPath);
			}
		}
		// installed true files this skin in SkinCache's theme map.
		setInstalled(true);
	}

	/**
	 * This form sets neither a preview path nor a dir path from the raw path.
	 */
	public SettingThemeData(ThemeData theme, String thumbnail, int state) {
		super(theme, thumbnail, state);
		if (theme instanceof ThemeInfo) {
			layoutSupport = ((ThemeInfo) theme).getLayoutSupport();
			layers = ((ThemeInfo) theme).getLayers();
		}
		setInstalled(true);
	}

	/**
	 * 设定LayoutSupport
	 * 
	 * @param layoutSupport
	 *            需要设置的layoutSupport
	 */
	public final void setLayoutSupport(LayoutSupport layoutSupport) {
		this.layoutSupport = layoutSupport;
	}

	/**
	 * 设定PreviewPath
	 * 
	 * @param previewPath
	 *            需要设置的previewPath
	 */
	public final void setPreviewPath(String previewPath) {
		this.previewPath = previewPath;
	}

	/**
	 * 获取LayoutSupport
	 * 
	 * @return
	 */
	public final LayoutSupport getLayoutSupport() {
		return layoutSupport;
	}

	/**
	 * 获取PreviewPath
	 * 
	 * @return
	 */
	public final String getPreviewPath() {
		return previewPath;
	}

	/**
	 * 获取Layers
	 * 
	 * @return
	 */
	public final String[] getLayers() {
		return layers;
	}

	/**
	 * The theme's own layout (the first of its inner layouts), which an INTERNAL_REPLACE theme
	 * puts in place of the current layout; null when the theme has none.
	 */
	public final String getLayoutId() {
		return (layers != null && layers.length > 0) ? layers[0] : null;
	}
}
