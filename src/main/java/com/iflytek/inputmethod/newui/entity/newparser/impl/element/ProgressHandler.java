/*
 * Builds KeyStyleData for a key view on top of ViewElementParser. Every attribute is offered to
 * the superclass first, but its answer is ignored. Pop-up, balloon, sound and vibrate settings
 * live in an IconData sub-style that getOrCreateIcon makes on first need. The TARGET value is
 * stored through setHeight, and TARGET_MODE becomes a ModeStateImpl.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.IconData;
import com.iflytek.inputmethod.newui.entity.data.KeyStyleData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateImpl;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

public final class ProgressHandler extends ViewElementParser {
	public ProgressHandler(ElementFactory factory) {
		super(factory);
	}

	/**
	 * Creates and attaches the sub-style only once, so BALLOON, POP_* and SUPPORT_* attributes all
	 * write into the same IconData.
	 */
	private IconData getOrCreateIcon() {
		IconData icon = ((KeyStyleData) data).getSubStyle();
		if (icon == null) {
			icon = new IconData();
			((KeyStyleData) data).setSubStyle(icon);
		}
		return icon;
	}

	@Override
	protected final void createData() {
		data = new KeyStyleData();
	}

	@Override
	protected final boolean parseAttribute(String name, String value) {
		// 父类结果不影响返回值
		super.parseAttribute(name, value);
		// The return value reflects only this class's names. A name handled only by the superclass
		// still yields false.
		boolean result = true;

		if (name.equalsIgnoreCase("SUPPORT_OPERATION")) {
			String[] op = SkinUtils.splitString(value, ',');
			// The array is sized from the split items, one bit mask per item.
			int[] opInt = new int[op.length];
			for (int i = 0; i < opInt.length; i++) {
				// Each number becomes a bit flag, for example "0,3" gives [1, 8].
				opInt[i] = 1 << SkinUtils.parseInt(op[i]);
			}
			((KeyStyleData) data).setSupportOperations(opInt);
		} else if (name.equalsIgnoreCase("SEQUENCE")) {
			((KeyStyleData) data).setText2(value);
		} else if (name.equalsIgnoreCase("INPUT")) {
			((KeyStyleData) data).setInput(SkinUtils.splitString(value, ','));
		} else if (name.equalsIgnoreCase("BALLOON")) {
			getOrCreateIcon().setBalloon(value);
		} else if (name.equalsIgnoreCase("POP_TEXT")) {
			getOrCreateIcon().setPopTexts(SkinUtils.splitString(value, ','));
		} else if (name.equalsIgnoreCase("POP_SHOW")) {
			getOrCreateIcon().setPopShow(SkinUtils.parseInt(value));
		} else if (name.equalsIgnoreCase("POP_IMAGE")) {
			getOrCreateIcon().setPopImages(SkinUtils.splitString(value, ','));
		} else if (name.equalsIgnoreCase("SUPPORT_POP")) {
			getOrCreateIcon().setSupportPop(SkinUtils.parseBoolean(value));
		} else if (name.equalsIgnoreCase("SUPPORT_SOUND")) {
			getOrCreateIcon().setSupportSound(SkinUtils.parseBoolean(value));
		} else if (name.equalsIgnoreCase("SUPPORT_VIBRATE")) {
			getOrCreateIcon().setSupportVibrate(SkinUtils.parseBoolean(value));
		} else if (name.equalsIgnoreCase("CODE")) {
			((KeyStyleData) data).setCode(SkinUtils.parseCode(value));
		} else if (name.equalsIgnoreCase("TARGET")) {
			((KeyStyleData) data).setHeight(SkinUtils.parseInt(value));
		} else if (name.equalsIgnoreCase("TARGET_MODE")) {
			((KeyStyleData) data).setTargetMode(new ModeStateImpl(value));
		} else {
			// Unknown names here return false regardless of the superclass.
			result = false;
		}
		return result;
	}
}
