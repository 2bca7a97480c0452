package com.iflytek.inputmethod.expressionconvert.model;

import com.iflytek.inputmethod.expressionconvert.constant.ExpressionConvertorType;

/**
 * 单个表情包的信息对象
 */
public final class ExpressionItem {
	
	/**
	 * The name the pack gets when imported (its resId, e.g. "Bd_1001"). Compared with file names
	 * in the download directory to decide whether a package is already imported.
	 */
	private String path;
	
	/**
	 * The pack's source on the sd card (its folder or archive), which is converted.
	 */
	private String key;
	
	private String thumb;
	
	/**
	 * Set from the matching config just before the item is sent to the UI.
	 */
	private ExpressionConvertorType type;
	
	/**
	 * A convert request does nothing unless this is true.
	 */
	private boolean selected;

	public final String getKey() {
		return key;
	}

	public final void setType(ExpressionConvertorType type) {
		this.type = type;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final ExpressionConvertorType getType() {
		return type;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final String getPath() {
		return path;
	}

	public final String getThumb() {
		return thumb;
	}
}
