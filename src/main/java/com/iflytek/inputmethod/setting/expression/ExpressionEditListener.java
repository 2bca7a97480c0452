/*
 * Lets a caller set the selected row position and switch edit mode.
 */
package com.iflytek.inputmethod.setting.expression;

public interface ExpressionEditListener {
	public void setSelectedPosition(int position);
	public void setEditMode(boolean editMode);
}
