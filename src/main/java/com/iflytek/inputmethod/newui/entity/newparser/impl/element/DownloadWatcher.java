/*
 * Parses the theme-resources root node into one ThemeResources object. Most list attributes
 * (LAYOUT, AREA_SET, KEY_SET, KEYBOARD, BALLOON, COMPOSING, BAR) hold comma-separated item names.
 * Each name is resolved by context.attributesOf into its own attribute map and handed to a child
 * parser created on first use. The result is stored in resources under each of its ids OR-ed with
 * a per-category tag. Theme colours are parsed directly, and CAND is accepted but ignored. getData
 * hands back the accumulated resources.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.BackgroundStyle;
import com.iflytek.inputmethod.newui.entity.data.LayoutParams;
import com.iflytek.inputmethod.newui.entity.data.StateStyles;
import com.iflytek.inputmethod.newui.entity.data.StyleMap;
import com.iflytek.inputmethod.newui.entity.data.StyleSet;
import com.iflytek.inputmethod.newui.entity.data.StyleTable;
import com.iflytek.inputmethod.newui.entity.data.ThemeCandBarData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.NullPreParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

/**
 * 说明：皮肤资源根节点解析，从此节点开始，子地方信息均为皮肤信息
 * 
 */
public final class DownloadWatcher extends ElementParser {
	/**
	 * Created by createData, filled by every branch of parseAttribute and returned by getData.
	 */
	private ThemeResources resources;

	/**
	 * Each child parser is built only when its category first appears and is then reused for every
	 * later item of that category.
	 */
	private ViewStyleParser viewStyleParser;

	private ErrorDialogClickListener areaSetParser;

	private StyleParser keySetParser;

	private SelectorParser2 keyboardParser;

	private ColorStateParser balloonParser;

	private HideOnCancelListener composingParser;

	private UploadTask candBarParser;

	public DownloadWatcher(ElementFactory factory) {
		super(factory);
	}

	@Override
	protected final void createData() {
		resources = new ThemeResources();
	}

	/**
	 * Selectors are not read at the root node.
	 */
	@Override
	protected final void parseSelector(TreeMap normalValues,
			TreeMap globalValues) {
	};

	@Override
	protected final boolean parseAttribute(String name, String value) {
		boolean result = true;

		// For example, "a,b" yields two items, and each one is looked up and parsed on its own.
		if (name.equalsIgnoreCase("LAYOUT")) {
			String[] layoutItems = SkinUtils.splitString(value, ',');
			if (layoutItems != null && layoutItems.length > 0) {
				for (String item : layoutItems) {
					TreeMap<String, String> attrMaps = context
							.attributesOf(item);
					BackgroundStyle style = null;
					// A name with no attribute map, or an empty one, leaves style null, so that
					// item is skipped without error.
					if (attrMaps != null && !attrMaps.isEmpty()) {
						if (viewStyleParser == null) {
							viewStyleParser = new ViewStyleParser(context);
						}
						style = (BackgroundStyle) viewStyleParser.parseMaps(
								attrMaps, null);
					}
					if (style != null) {
						// The style's own type list decides where it is registered; one style with
						// several types is added once per type.
						int[] types = style.getTypes();
						if (types != null && types.length > 0) {
							for (int type : types) {
								// For example, type 3 is stored under key 0x10000003.
								resources.addLayout(type | 0x10000000, style);
							}
						} else {
							// With no types, the style goes under the bare tag, which is the same
							// key type 0 would give.
							resources.addLayout(0x10000000, style);
						}
					}
				}
			}
		} else if (name.equalsIgnoreCase("AREA_SET")) {
			String[] layoutItems = SkinUtils.splitString(value, ',');
			if (layoutItems != null && layoutItems.length > 0) {
				for (String item : layoutItems) {
					TreeMap<String, String> attrMaps = context
							.attributesOf(item);
					StyleSet styleSet = null;
					if (attrMaps != null && !attrMaps.isEmpty()) {
						if (areaSetParser == null) {
							areaSetParser = new ErrorDialogClickListener(context);
						}
						styleSet = (StyleSet) areaSetParser.parseMaps(
								attrMaps, null);
					}
					if (styleSet != null) {
						// AREA_SET items keep their TYPE ids in the margins field (see
						// ErrorDialogClickListener), so those are the ids read back here.
						int[] types = styleSet.getMargins();
						if (types != null && types.length > 0) {
							for (int type : types) {
								resources.addAreaSet(type | 0x5000000,
										styleSet);
							}
						} else {
							// Tag 0x5000000 alone serves as the key when the set lists no ids.
							resources.addAreaSet(0x5000000, styleSet);
						}
					}
				}
			}
		} else if (name.equalsIgnoreCase("KEY_SET")) {
			String[] layoutItems = SkinUtils.splitString(value, ',');
			if (layoutItems != null && layoutItems.length > 0) {
				for (String item : layoutItems) {
					TreeMap<String, String> attrMaps = context
							.attributesOf(item);
					StyleTable styleSet = null;
					if (attrMaps != null && !attrMaps.isEmpty()) {
						if (keySetParser == null) {
							keySetParser = new StyleParser(context);
						}
						styleSet = (StyleTable) keySetParser.parseMaps(
								attrMaps, null);
					}
					if (styleSet != null) {
						// Key sets are registered by their ids under tag 0x6000000.
						int[] types = styleSet.getIds();
						if (types != null && types.length > 0) {
							for (int type : types) {
								resources.addKeySet(type | 0x6000000,
										styleSet);
							}
						} else {
							resources.addKeySet(0x6000000, styleSet);
						}
					}
				}
			}
		} else if (name.equalsIgnoreCase("KEYBOARD")) {
			String[] layoutItems = SkinUtils.splitString(value, ',');
			if (layoutItems != null && layoutItems.length > 0) {
				for (String item : layoutItems) {
					TreeMap<String, String> attrMaps = context
							.attributesOf(item);
					LayoutParams layoutData = null;
					if (attrMaps != null && !attrMaps.isEmpty()) {
						if (keyboardParser == null) {
							keyboardParser = new SelectorParser2(context);
						}
						layoutData = (LayoutParams) keyboardParser.parseMaps(
								attrMaps, null);
					}

					// The keyboard item's map is fetched again and run through this parser's own
					// parseAttributes. Root-level names inside it, such as LAYOUT or BALLOON, are
					// therefore added to resources as well. This happens whether or not a
					// LayoutParams was produced.
					attrMaps = context.attributesOf(item);
					parseAttributes(attrMaps);

					if (layoutData != null) {
						// The sizes list serves as the id list. Style and index are both stored
						// under the same key, so for example size 2 gives key 0x3000002 for each.
						int[] types = layoutData.getSizes();

						if (types != null && types.length > 0) {
							for (int type : types) {
								resources.addKeyboardStyle(
										type | 0x3000000,
										layoutData.getStyle());

								resources.addKeyboardIndex(
										type | 0x3000000,
										layoutData.getIndex());
							}
						} else {
							resources.addKeyboardStyle(0x3000000,
									layoutData.getStyle());

							resources.addKeyboardIndex(0x3000000,
									layoutData.getIndex());
						}
					}
				}
			}
		} else if (name.equalsIgnoreCase("BALLOON")) {
			String[] layoutItems = SkinUtils.splitString(value, ',');
			if (layoutItems != null && layoutItems.length > 0) {
				for (String item : layoutItems) {
					TreeMap<String, String> attrMaps = context
							.attributesOf(item);
					StyleMap styleSet = null;
					if (attrMaps != null && !attrMaps.isEmpty()) {
						if (balloonParser == null) {
							balloonParser = new ColorStateParser(context);
						}
						styleSet = (StyleMap) balloonParser.parseMaps(
								attrMaps, null);
					}
					if (styleSet != null) {
						// Balloon style maps are registered by their ids under tag 0x4000000.
						int[] types = styleSet.getIds();
						if (types != null && types.length > 0) {
							for (int type : types) {
								resources.addBalloon(type | 0x4000000,
										styleSet);
							}
						} else {
							resources.addBalloon(0x4000000, styleSet);
						}
					}
				}
			}
		} else if (name.equalsIgnoreCase("COMPOSING")) {
			String[] layoutItems = SkinUtils.splitString(value, ',');
			if (layoutItems != null && layoutItems.length > 0) {
				for (String item : layoutItems) {
					TreeMap<String, String> attrMaps = context
							.attributesOf(item);
					StateStyles styleSet = null;
					if (attrMaps != null && !attrMaps.isEmpty()) {
						if (composingParser == null) {
							composingParser = new HideOnCancelListener(context);
						}
						// Composing items go through parseComposing, which parses with no global
						// values, rather than through parseMaps.
						styleSet = composingParser.parseComposing(attrMaps);
					}
					if (styleSet != null) {
						int[] types = styleSet.getTypes();
						if (types != null && types.length > 0) {
							for (int type : types) {
								resources.addComposing(type | 0x20000000,
										styleSet);
							}
						} else {
							resources.addComposing(0x20000000, styleSet);
						}
					}
				}
			}
		} else if (name.equalsIgnoreCase("CAND")) {
			// CAND 节点不做处理
		} else if (name.equalsIgnoreCase("THEME_COLOR")) {
			// The colour is stored as whatever SkinUtils.parseColor returns for the raw value.
			resources.setThemeColor(SkinUtils.parseColor(value));
		} else if (name.equalsIgnoreCase("THEME_FORE_COLOR")) {
			resources.setThemeForeColor(SkinUtils.parseColor(value));
		} else if (name.equalsIgnoreCase("BAR")) {
			String[] layoutItems = SkinUtils.splitString(value, ',');
			if (layoutItems != null && layoutItems.length > 0) {
				for (String item : layoutItems) {
					TreeMap<String, String> attrMaps = context
							.attributesOf(item);
					ThemeCandBarData candBarData = null;
					if (attrMaps != null && !attrMaps.isEmpty()) {
						if (candBarParser == null) {
							candBarParser = new UploadTask(context);
						}
						candBarData = (ThemeCandBarData) candBarParser
								.parseMaps(attrMaps, null);
					}
					if (candBarData != null) {
						// Candidate-bar data is registered under tag 0x7000000 for each of its
						// types.
						int[] types = candBarData.getTypes();
						if (types != null && types.length > 0) {
							for (int type : types) {
								resources.addCandBar(type | 0x7000000,
										candBarData);
							}
						} else {
							resources.addCandBar(0x7000000, candBarData);
						}
					}
				}
			}
		} else {
			// Unrecognised names return false, leaving them to the caller.
			result = false;
		}
		return result;
	}

	@Override
	protected final void createPreParser() {
		// The root node uses a NullPreParser.
		preParser = new NullPreParser(context);
	}

	@Override
	protected final Object getData() {
		return resources;
	}
}
