/*
 * Holds a single expression's name, which is null until setName is called.
 */
package com.iflytek.inputmethod.expressionconvert.model;

/**
 * 表情项信息对象
 */
public final class ExpressionName {
	
	private String name;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

}
