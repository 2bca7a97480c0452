/*
 * Reports the mode, whether a menu is showing and the ModeState, and opens a menu of a given popup
 * window type.
 */
package com.iflytek.inputmethod.newui.view.control.interfaces;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.util.TypePopupWindow;

public interface MenuController {

	public int getMode();

	public boolean isMenuShowing();

	public ModeState getState();

	public boolean showMenu(TypePopupWindow.MenuWindowType type);
}
