/*
 * Fills one StyleData from a style node's attributes, with names matched case-insensitively.
 * Colours go through SkinUtils.parseColor. TEXT_STYLE, ALPHA, TEXT_ALIGN and TEXT_FLOAT use
 * Integer.valueOf, so non-decimal text such as "0x10" or an empty value throws
 * NumberFormatException. Other values use SkinUtils helpers or are kept as raw strings.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.NullPreParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

/**
 * 样式节点解析
 * 
 */
public final class ForbidResult extends ElementParser {
	private StyleData style;

	@Override
	protected final void createData() {
		style = new StyleData();
	}

	@Override
	protected final void parseSelector(TreeMap normalValues,
			TreeMap globalValues) {
	};

	@Override
	protected final boolean parseAttribute(String name, String value) {
		boolean result = true;

		if (name.equalsIgnoreCase("TEXT_SIZE")) {
			// Text size is kept as the raw string.
			style.setTextSize(value);
		} else if (name.equalsIgnoreCase("TEXT_COLOR")) {
			style.setTextColor(SkinUtils.parseColor(value));
		} else if (name.equalsIgnoreCase("TEXT_STYLE")) {
			// Integer.valueOf accepts only decimal text, for example "1" or "-2".
			style.setTextStyle(Integer.valueOf(value).intValue());
		} else if (name.equalsIgnoreCase("IMAGE")) {
			style.setImage(value);
		} else if (name.equalsIgnoreCase("BG_COLOR")) {
			style.setBgColor(SkinUtils.parseColor(value));
		} else if (name.equalsIgnoreCase("IMAGE_COLOR")) {
			style.setImageColor(SkinUtils.parseColor(value));
		} else if (name.equalsIgnoreCase("SUPPORT_COLOR")) {
			// SUPPORT_COLOR and STYLE_OVER are flags read through SkinUtils.parseBoolean.
			style.setSupportColor(SkinUtils.parseBoolean(value));
		} else if (name.equalsIgnoreCase("ALPHA")) {
			style.setAlpha(Integer.valueOf(value).intValue());
		} else if (name.equalsIgnoreCase("TEXT_ALIGN")) {
			style.setTextAlign(Integer.valueOf(value).intValue());
		} else if (name.equalsIgnoreCase("TEXT_FLOAT")) {
			style.setTextFloat(Integer.valueOf(value).intValue());
		} else if (name.equalsIgnoreCase("BORDER_COLOR")) {
			style.setBorderColor(SkinUtils.parseColor(value));
		} else if (name.equalsIgnoreCase("BORDER_RADIUS")) {
			// At least two floats are needed. If parseFloats yields [4.0, 6.0], the radius becomes
			// (4.0, 6.0), extra values are ignored, and a single value leaves the radius
			// unchanged.
			float[] border = SkinUtils.parseFloats(value);
			if (border != null && border.length >= 2) {
				style.setBorderRadius(border[0], border[1]);
			}
		} else if (name.equalsIgnoreCase("STYLE_OVER")) {
			style.setStyleOver(SkinUtils.parseBoolean(value));
		} else if (name.equalsIgnoreCase("SHOW_MODE")) {
			style.setShowMode(SkinUtils.parseInt(value));
		} else if (name.equalsIgnoreCase("ZOOM_RECT")) {
			// ZOOM_RECT is a comma-separated list of ints, stored as given.
			style.setZoomRect(SkinUtils.splitToInts(value, ','));
		} else {
			result = false;
		}
		return result;
	}

	@Override
	protected final void createPreParser() {
		// Style nodes use a NullPreParser.
		preParser = new NullPreParser(context);
	}

	@Override
	protected final Object getData() {
		return style;
	}
}
