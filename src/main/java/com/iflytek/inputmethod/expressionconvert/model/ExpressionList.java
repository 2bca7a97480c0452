/*
 * Wraps the list of expression names; items starts empty, and setItems stores the caller's list
 * itself.
 */
package com.iflytek.inputmethod.expressionconvert.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情库信息对象
 */
public final class ExpressionList {
	
	List<ExpressionName> items = new ArrayList<ExpressionName>();

	public final List<ExpressionName> getItems() {
		return items;
	}

	public final void setItems(List items) {
		this.items = items;
	}
}
