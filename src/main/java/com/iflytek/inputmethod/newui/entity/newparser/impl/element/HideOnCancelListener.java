/*
 * Parses one COMPOSING item into StateStyles. TYPE gives the ids DownloadWatcher registers it
 * under, and STYLE is built through factory element code 9. FORE_STATE names another attribute
 * set, which the inherited parseStates turns into a SparseArray. parseComposing and parseMaps both
 * run preParse then initData and return the stateStyles field. They differ only in that
 * parseComposing passes no global values.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.StateStyles;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

/**
 * 输入码显示区(COMPOSING)节点解析
 * 
 */
public final class HideOnCancelListener extends ElementParser {
	private StateStyles stateStyles;

	public HideOnCancelListener(ElementFactory factory) {
		super(factory);
	}

	@Override
	protected final void createData() {
		stateStyles = new StateStyles();
	}

	@Override
	protected final void parseSelector(TreeMap normalValues,
			TreeMap globalValues) {
	};

	@Override
	protected final boolean parseAttribute(String name, String value) {
		boolean result = true;

		if (name.equalsIgnoreCase("TYPE")) {
			// TYPE is a comma-separated id list, for example "1,4" gives [1, 4].
			stateStyles.setTypes(SkinUtils.splitToInts(value, ','));
		} else if (name.equalsIgnoreCase("STYLE")) {
			// The copy keeps this parser's baseValues apart from the map passed to the factory.
			TreeMap<String, String> parentAttrs = new TreeMap<String, String>(
					this.baseValues);
			StyleData result1 = (StyleData) context.create(
					9, value, parentAttrs);
			if (result1 != null) {
				stateStyles.setStyle(result1);
			}
		} else if (name.equalsIgnoreCase("FORE_STATE")) {
			// FORE_STATE holds a name whose attribute map is looked up first and then converted to
			// per-state entries.
			SparseArray states = parseStates(context
					.attributesOf(value));
			// A missing or empty state set leaves any earlier foreStates in place.
			if (states != null && states.size() > 0) {
				stateStyles.setForeStates(states);
			}
		} else if (name.equalsIgnoreCase("IMAGE_COLOR")) {
			stateStyles.setImageColor(SkinUtils.parseColor(value));
		} else {
			result = false;
		}
		return result;
	}

	@Override
	protected final void createPreParser() {
	}

	@Override
	protected final Object getData() {
		return stateStyles;
	}

	/**
	 * 解析输入码显示区属性，不带全局属性
	 */
	public final StateStyles parseComposing(TreeMap<String, String> attrs) {
		// preParse runs first, then initData, and the same field is returned afterwards.
		this.preParse(attrs, null);
		this.initData();

		return stateStyles;
	}

	@Override
	public final Object parseMaps(TreeMap normalValues,
			TreeMap globalValues) {
		this.preParse(normalValues, globalValues);
		this.initData();
		return stateStyles;
	}

}
