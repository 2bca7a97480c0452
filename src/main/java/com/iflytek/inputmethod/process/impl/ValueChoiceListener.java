/*
 * Saves the chosen handwriting cloud key as an integer and closes the dialog. There is no
 * comparison with the current value, so choosing the same entry writes it again.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.Settings2;

final class ValueChoiceListener implements DialogInterface.OnClickListener {

	final String[] choices;

	final SettingMenuClickListener owner;

	ValueChoiceListener(SettingMenuClickListener owner, final String[] choices) {
		this.owner = owner;
		this.choices = choices;
	}

	//点击事件
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		Settings2.setHandwriteCloudKey(Integer.parseInt(choices[which]));
		dialogInterface.dismiss();
	}
}
