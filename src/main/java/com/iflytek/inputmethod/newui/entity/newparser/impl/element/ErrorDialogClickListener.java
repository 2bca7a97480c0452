/*
 * Turns one AREA_SET item's attribute map into a StyleSet. TYPE ids are kept in the margins field,
 * and DownloadWatcher reads that field back as the ids to register the set under. STYLE,
 * UP_FADE_STYLE, DOWN_FADE_STYLE and SEPARATOR_STYLE each ask the factory for element code 9 built
 * from the named style. The results fill the normal, pressed, selected and disabled slots.
 * ANIMATION asks for element code 7 and stores it as AnimationData.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleSet;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

/**
 * 区域集(AREA_SET)节点解析
 * 
 */
public final class ErrorDialogClickListener extends ElementParser {
	private StyleSet styleSet;

	public ErrorDialogClickListener(ElementFactory factory) {
		// Stores the factory in context directly instead of passing it to super(factory).
		context = factory;
	}

	@Override
	protected final void createData() {
		styleSet = new StyleSet();
	}

	@Override
	protected final void parseSelector(TreeMap normalValues,
			TreeMap globalValues) {
	};

	@Override
	protected final boolean parseAttribute(String name, String value) {
		boolean result = true;

		if (name.equalsIgnoreCase("TYPE")) {
			styleSet.setMargins(SkinUtils.splitToInts(value, ','));
		} else if (name.equalsIgnoreCase("STYLE")) {
			// Copying baseValues hands the factory its own map, so entries added to the parent
			// attributes during creation do not alter this parser's baseValues.
			TreeMap<String, String> parentAttrs = new TreeMap<String, String>(
					this.baseValues);
			StyleData result1 = (StyleData) context.create(
					9, value, parentAttrs);
			// A null result keeps whatever normal style was set before.
			if (result1 != null) {
				styleSet.setNormalStyle(result1);
			}
		} else if (name.equalsIgnoreCase("UP_FADE_STYLE")) {
			TreeMap<String, String> parentAttrs = new TreeMap<String, String>(
					this.baseValues);
			StyleData result1 = (StyleData) context.create(
					9, value, parentAttrs);
			if (result1 != null) {
				styleSet.setPressedStyle(result1);
			}
		} else if (name.equalsIgnoreCase("DOWN_FADE_STYLE")) {
			TreeMap<String, String> parentAttrs = new TreeMap<String, String>(
					this.baseValues);
			StyleData result1 = (StyleData) context.create(
					9, value, parentAttrs);
			if (result1 != null) {
				styleSet.setSelectedStyle(result1);
			}
		} else if (name.equalsIgnoreCase("SEPARATOR_STYLE")) {
			TreeMap<String, String> parentAttrs = new TreeMap<String, String>(
					this.baseValues);
			StyleData result1 = (StyleData) context.create(
					9, value, parentAttrs);
			if (result1 != null) {
				styleSet.setDisabledStyle(result1);
			}
		} else if (name.equalsIgnoreCase("ANIMATION")) {
			TreeMap<String, String> parentAttrs = new TreeMap<String, String>(
					this.baseValues);
			// Unlike the style branches, a null animation from the factory is stored as-is and
			// replaces any earlier one.
			styleSet.setAnimation((AnimationData) context.create(
					7, value, parentAttrs));
		} else if (name.equalsIgnoreCase("IMAGE_COLOR")) {
			// The parsed IMAGE_COLOR value is kept in the flags field.
			styleSet.setFlags(SkinUtils.parseColor(value));
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * No pre-parser is installed for area sets.
	 */
	@Override
	protected final void createPreParser() {
	}

	@Override
	protected final Object getData() {
		return styleSet;
	}
}
