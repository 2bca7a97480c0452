package com.iflytek.inputmethod.setting.skin.manager.cache;

import java.util.ArrayList;

/**
 * <p>
 * Description:
 * <p>
 * Pay attention to item: 皮肤列表元素
 * 
 * 
 */
public final class SkinList extends ProgressCounter {
	// ----------------------成员定义----------------------//
	private ArrayList items = new ArrayList();

	// ----------------------业务流程----------------------//
	/**
	 * 添加数据
	 * 
	 * @param list
	 *            数据列表 List:BaseSkinData
	 */
	public final void addItems(ArrayList list) {
		// Appends in the given order and keeps duplicates; a null list throws
		// NullPointerException.
		items.addAll(list);
	}

	/**
	 * 取出数据
	 */
	public final void setSkins(ArrayList list) {
		// Replaces the kept items by the given ones.
		items.clear();
		items.addAll(list);
	}

	public final ArrayList getItems() {
		// Returns the live list, not a copy, so changes made by the caller show up here.
		return items;
	}
}
