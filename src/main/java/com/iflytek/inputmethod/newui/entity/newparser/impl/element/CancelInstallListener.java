/*
 * Builds a ThemeInfo from a theme-info node. createData allocates a fresh ThemeInfo in the
 * inherited themeInfo field. parseAttribute lets the superclass try each name/value pair first,
 * then matches the remaining names case-insensitively.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

/**
 * 功能说明: theme info解析器
 * 
 */
public final class CancelInstallListener extends ThemeInfoParser {
	@Override
	protected final void createData() {
		themeInfo = new ThemeInfo();
	}

	@Override
	protected final boolean parseAttribute(String name, String value) {
		// Only names the superclass rejects reach this chain, so a name it handles is never
		// reinterpreted here.
		if (!super.parseAttribute(name, value)) {
			if (name.equalsIgnoreCase("ID")) {
				themeInfo.setId(value);
			} else if (name.equalsIgnoreCase("TYPE")) {
				((ThemeInfo) themeInfo).setType(SkinUtils.parseInt(value));
			} else if (name.equalsIgnoreCase("LAYOUT_SUPPORT")) {
				((ThemeInfo) themeInfo).setLayoutSupportByIndex(SkinUtils.parseInt(value));
			} else if (name.equalsIgnoreCase("INNER_LAYOUT")) {
				((ThemeInfo) themeInfo).setInnerLayouts(SkinUtils.splitString(value, ','));
			} else if (name.equalsIgnoreCase("INNER_LAYOUT_ID")) {
				((ThemeInfo) themeInfo).setInnerLayoutIds(SkinUtils.splitString(value, ','));
			} else if (name.equalsIgnoreCase("THEME_ALPHA")) {
				((ThemeInfo) themeInfo).setAlpha(value);
			} else {
				// Returns false only for names that neither the superclass nor this chain
				// recognises; every other path falls through to true.
				return false;
			}
		}
		return true;
	}
}
