/*
 * A single query telling whether the implementer is paused.
 */
package com.iflytek.inputmethod.newui.view.control.interfaces;

public interface Pausable {

	public boolean isPaused();
}
