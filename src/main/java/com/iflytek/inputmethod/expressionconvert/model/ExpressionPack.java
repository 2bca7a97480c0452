/*
 * Holds a pack's name and its items; the item list is created on the first addItem, so getItems
 * returns null for a pack with no items.
 */
package com.iflytek.inputmethod.expressionconvert.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个表情包的信息对象
 */
public final class ExpressionPack {
	
	private String name;
	
	private List items;

	public final String getName() {
		return name;
	}

	public final void addItem(ExpressionItem item) {
		if (this.items == null) {
			this.items = new ArrayList();
		}
		this.items.add(item);
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final List getItems() {
		return items;
	}
}
