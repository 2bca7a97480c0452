/*
 * Parses one BAR item into ThemeCandBarData, which DownloadWatcher registers under each TYPE id.
 * STYLE is built through factory element code 9. SIZE, MARGIN and PADDING share one ElementBounds:
 * each branch reuses the existing bounds or creates them, then writes them back, so any order of
 * these attributes accumulates into one object.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeCandBarData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

/**
 * 候选栏(BAR)节点解析
 * 
 */
public final class UploadTask extends ElementParser {
	private ThemeCandBarData candBar;

	public UploadTask(ElementFactory factory) {
		super(factory);
	}

	@Override
	protected final void createData() {
		this.candBar = new ThemeCandBarData();
	}

	@Override
	protected final void parseSelector(TreeMap normalValues,
			TreeMap globalValues) {
	};

	@Override
	protected final boolean parseAttribute(String name, String value) {
		boolean result = true;

		if (name.equalsIgnoreCase("TYPE")) {
			candBar.setTypes(SkinUtils.splitToInts(value, ','));
		} else if (name.equalsIgnoreCase("STYLE")) {
			TreeMap<String, String> parentAttrs = new TreeMap<String, String>(
					this.baseValues);
			// A null style from the factory keeps the earlier style.
			StyleData result1 = (StyleData) context.create(
					9, value, parentAttrs);
			if (result1 != null) {
				candBar.setStyle(result1);
			}
		} else if (name.equalsIgnoreCase("Show_Mode")) {
			candBar.setShowMode(SkinUtils.parseInt(value));
		} else if (name.equalsIgnoreCase("SIZE")) {
			String[] sizes = SkinUtils.splitString(value, ',');
			// SIZE needs exactly two parts. For example, "100,50" sets width spec "100" and height
			// spec "50", while "100" or "1,2,3" changes nothing.
			if (sizes != null && sizes.length == 2) {
				ElementBounds bounds = candBar.getBounds();
				if (bounds == null) {
					bounds = new ElementBounds();
				}
				bounds.setWidthSpec(sizes[0]);
				bounds.setHeightSpec(sizes[1]);
				candBar.setBounds(bounds);
			}
		} else if (name.equalsIgnoreCase("MARGIN")) {
			ElementBounds bounds = candBar.getBounds();
			if (bounds == null) {
				bounds = new ElementBounds();
			}
			// Margin and padding values stay as strings; only the split is done here.
			bounds.setMarginValues(SkinUtils.splitString(value, ','));
			candBar.setBounds(bounds);
		} else if (name.equalsIgnoreCase("PADDING")) {
			ElementBounds bounds = candBar.getBounds();
			if (bounds == null) {
				bounds = new ElementBounds();
			}
			bounds.setPaddingValues(SkinUtils.splitString(value, ','));
			candBar.setBounds(bounds);
		} else if (name.equalsIgnoreCase("BG_ALPHA")) {
			// BG_ALPHA is a comma-separated int list.
			candBar.setBgAlpha(SkinUtils.splitToInts(value, ','));
		} else {
			// Unrecognised names return false.
			result = false;
		}
		return result;
	}

	@Override
	protected final void createPreParser() {
		// 不需要预解析器和解析器-------------------------
	}

	@Override
	protected final Object getData() {
		return candBar;
	}

}
