/*
 * Handles an item tap in the key sound volume dialog. It maps the tapped index to its entry value,
 * records that value in the controller's selectedVolume and plays a preview at that volume.
 * Nothing is saved here; SoundVolumeDismissListener stores the value when the dialog is confirmed.
 */
package com.iflytek.inputmethod.setting;

import android.content.DialogInterface;

import com.iflytek.inputmethod.sound.SoundManager;

final class SoundVolumeClickListener implements DialogInterface.OnClickListener
{
    final DisplaySettingController settingsOwner;
    /**
     * The entry_values array, in the same order as the dialog's items, so a tap index maps
     * directly to a value.
     */
    final String volumeValues[];

    SoundVolumeClickListener(DisplaySettingController controller, String values[])
    {
        settingsOwner = controller;
        volumeValues = values;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        String s = volumeValues[i];
        // The value is parsed twice, once for the field and once for the preview; it must be
        // numeric.
        settingsOwner.selectedVolume = Integer.parseInt(s);
        {
        	SoundManager.getInstance(settingsOwner.context).forcePlay(Integer.parseInt(s));
        }
    }
}
