/*
 * Handles a choice in a keyboard-height dialog. A changed value is saved as the height ratio and
 * announced with a "keyboard_height_has_changed" broadcast. Dismissal and the owner's refresh run
 * even when the same value is picked again.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.inputmethod.setting.Settings2;

final class KeyboardHeightListener implements DialogInterface.OnClickListener {

	final String[] choices;

	final String currentValue;

	final SettingMenuClickListener owner;

	KeyboardHeightListener(SettingMenuClickListener owner, final String[] choices,
			final String currentValue) {
		this.owner = owner;
		this.choices = choices ;
		this.currentValue = currentValue ;
	}

	//点击事件
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		final String choice = choices[which];
		if (!choice.equals(currentValue)) {
			Settings2.setKeyboardHeightModifyRatio(Integer.parseInt(choice));
			Intent intent = new Intent("keyboard_height_has_changed");
			owner.owner.context.sendBroadcast(intent);
		}
		dialogInterface.dismiss();
		owner.owner.refresh();
	}
}
