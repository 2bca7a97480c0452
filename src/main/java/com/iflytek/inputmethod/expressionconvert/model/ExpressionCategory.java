/*
 * Holds one category's data: its source info, an expression list that can be replaced, and image
 * and emoji lists that start empty and are only exposed for callers to fill in place.
 */
package com.iflytek.inputmethod.expressionconvert.model;

import com.iflytek.inputmethod.expression.cache.ExpressionInfo;

import java.util.ArrayList;

/**
 * 单个表情分类的信息对象
 */
public final class ExpressionCategory {
	
	private ArrayList images = new ArrayList();
	
	private ArrayList emojis = new ArrayList();
	
	/**
	 * Starts as an empty list, so getExpressions returns null only after setExpressions(null).
	 */
	private ExpressionList expressions = new ExpressionList();
	
	private ExpressionInfo source;

	public final ExpressionInfo getSource() {
		return source;
	}

	public final void setSource(ExpressionInfo source) {
		this.source = source;
	}

	public final void setExpressions(ExpressionList expressions) {
		this.expressions = expressions;
	}

	public final ArrayList getImages() {
		return images;
	}

	public final ArrayList getEmojis() {
		return emojis;
	}

	public final ExpressionList getExpressions() {
		return expressions;
	}
}
