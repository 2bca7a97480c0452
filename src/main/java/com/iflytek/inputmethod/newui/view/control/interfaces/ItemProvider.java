/*
 * Supplies a visibility flag, an ExpressionGroup model, its item list and a title.
 */
package com.iflytek.inputmethod.newui.view.control.interfaces;

import com.iflytek.inputmethod.expression.cache.ExpressionGroup;

import java.util.ArrayList;

public interface ItemProvider {

	public boolean isVisible();

	public ExpressionGroup getModel();

	public ArrayList getItems();

	public String getTitle();

}
