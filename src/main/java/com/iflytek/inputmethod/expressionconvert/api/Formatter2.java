/*
 * Contract for rendering a model object as configuration text, in a full or reduced form.
 */
package com.iflytek.inputmethod.expressionconvert.api;

/**
 * 内部格式结构化类
 */
public interface Formatter2 {
	String format(Object src, boolean isSimple);
}
