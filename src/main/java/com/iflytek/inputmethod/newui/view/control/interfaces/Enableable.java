/*
 * A single query telling whether the implementer is ready.
 */
package com.iflytek.inputmethod.newui.view.control.interfaces;

public interface Enableable
{
	public boolean isReady();
}
