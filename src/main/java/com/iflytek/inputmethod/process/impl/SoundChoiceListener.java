/*
 * Previews a key-press volume while the sound dialog stays open. The chosen entry is parsed into
 * owner.soundVolume and played at once; nothing is saved here, so SoundSaveListener writes
 * whatever value was picked last.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

import com.iflytek.inputmethod.sound.SoundManager;

final class SoundChoiceListener implements DialogInterface.OnClickListener {

	final String[] choices;

	final SettingMenuClickListener owner;

	SoundChoiceListener(SettingMenuClickListener owner, final String[] choices) {
		this.owner = owner;
		this.choices = choices;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		final String choice = choices[which];
		owner.soundVolume = Integer.parseInt(choice);
		SoundManager.getInstance(owner.owner.context).forcePlay(owner.soundVolume);
	}

}
