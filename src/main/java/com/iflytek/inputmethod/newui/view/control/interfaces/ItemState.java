/*
 * Item state queries for hint, selectable, focusable, tip state and flags, plus a reset.
 */
package com.iflytek.inputmethod.newui.view.control.interfaces;

public interface ItemState {

	public  String getHint();

	public boolean isSelectable();

	public int getTipState();

	public boolean isFocusable();

	public byte getFlags();

	public void clearState();
}
