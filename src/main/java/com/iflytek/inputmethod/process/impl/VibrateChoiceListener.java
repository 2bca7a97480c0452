/*
 * Previews a vibration length while the dialog stays open. The chosen entry is parsed into
 * owner.vibrateDuration and played at once; VibrateSaveListener saves whatever value was picked
 * last.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

import com.iflytek.util.VibratorManager;

final class VibrateChoiceListener implements DialogInterface.OnClickListener {

	final String[] choices;

	final SettingMenuClickListener owner;

	VibrateChoiceListener(SettingMenuClickListener owner, final String[] choices) {
		this.owner = owner;
		this.choices = choices;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		final String choice = choices[which];
		owner.vibrateDuration = Integer.parseInt(choice);
		VibratorManager.getInstance(owner.owner.context).forceVibrate(
				owner.vibrateDuration);
	}

}
