/*
 * Contract for a selection over indexed items: setting a start-end range, setting or updating item
 * text, reading items, and querying where the selection starts and ends.
 */
package com.iflytek.inputmethod.newui.view.control.interfaces;

public interface SelectionController {
	public void setRange(int start, int end);

	public boolean setItem(int index, String text);

	public boolean updateItem(int index, String text);

	public String getItemText(int index);

	public int getItemIndex(int index);

	public boolean isItemEnabled(int index);

	public boolean hasSelection();

	public int getSelectionStart();

	public int getSelectionEnd();
}
