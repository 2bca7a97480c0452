/*
 * Applies the entry picked in the user-defined skin list dialog. The clicked index goes straight
 * to applyType, and nothing happens if the panel or its manager is missing.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.skin.userdefine.UserDefineSkinManager;

final class ThemeDialogClickListener
	implements
		DialogInterface.OnClickListener
{

	final ThemeSkinController controller;

	ThemeDialogClickListener(ThemeSkinController controller1) {
		super();
		controller = controller1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (controller.skinPanel != null) {
			UserDefineSkinManager manager = controller.skinPanel.getUserDefineManager();
			if (manager != null) {
				manager.applyType(which);
			}
		}
	}
}
