/*
 * Parses a group-bar entry into an ItemGroup. NAME becomes the name and CONTENT the ordered item
 * names. MODE is parsed as a byte priority, and CODE becomes the label.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.ItemGroup;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 解析组栏内容信息
 * 
 */
public final class UploadRecord extends ElementParser {
	private ItemGroup itemGroup;

	@Override
	protected final void createData() {
		this.itemGroup = new ItemGroup();
	}

	@Override
	protected final void parseSelector(TreeMap normalValues,
			TreeMap globalValues) {
	};

	@Override
	protected final boolean parseAttribute(String name, String value) {
		boolean result = true;

		if (name.equalsIgnoreCase("NAME")) {
			itemGroup.setName(value);
		} else if (name.equalsIgnoreCase("CONTENT")) {
			// For example, "a,b,a" becomes the list [a, b, a], keeping order and duplicates before
			// setItemsFromNames receives it.
			ArrayList<String> items = new ArrayList<String>();
			String[] itemStrs = SkinUtils.splitString(value, ',');

			for(String item: itemStrs) {
				items.add(item);
			}
			itemGroup.setItemsFromNames(items);
		} else if (name.equalsIgnoreCase("MODE")) {
			// MODE is narrowed to a byte by SkinUtils.parseByte and stored as the priority.
			byte b = SkinUtils.parseByte(value);
			itemGroup.setPriority(b);
		} else if (name.equalsIgnoreCase("CODE")) {
			itemGroup.setLabel(value);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Group entries install no pre-parser.
	 */
	@Override
	protected final void createPreParser() {
		// 不需要预解析器和解析器-------------------------
	}

	@Override
	protected final Object getData() {
		return itemGroup;
	}

}
