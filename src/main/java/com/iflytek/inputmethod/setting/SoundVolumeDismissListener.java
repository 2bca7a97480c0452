/*
 * Saves the volume held in the controller's selectedVolume when the sound dialog's button is
 * pressed. It then refreshes the sound volume summary from the stored value and dismisses the
 * dialog. selectedVolume holds either the stored volume set when the dialog opened or the last
 * value tapped.
 */
package com.iflytek.inputmethod.setting;

import android.content.DialogInterface;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.StringResIds;

final class SoundVolumeDismissListener implements DialogInterface.OnClickListener
{
    final DisplaySettingController settingsOwner;

    SoundVolumeDismissListener(DisplaySettingController controller)
    {
        settingsOwner = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
    	// The value was written to selectedVolume by onPreferenceClick or
    	// SoundVolumeClickListener; it is stored only here.
    	Settings2.setKeyPressSound(settingsOwner.selectedVolume);
        // The preference is looked up again and the controller's field replaced, matching what
        // loadPreferences does.
        settingsOwner.soundVolumePreference = settingsOwner.preferenceFinder.findPreference(settingsOwner.context.getString(ResourceIds.setting_sound_feedback_volume_key));
        String entries[] = settingsOwner.context.getResources().getStringArray(StringResIds.sound_feedback_volume_entries);
        // The index comes from the value just stored, with 0 when it is not in entry_values. For
        // example, a stored value equal to entry_values[2] shows entries[2].
        int j = DisplaySettingController.indexOfValue(String.valueOf(Settings2.getKeyPressSound()), settingsOwner.context.getResources().getStringArray(StringResIds.sound_feedback_volume_entry_values));
        settingsOwner.soundVolumePreference.setSummary(entries[j]);
        dialog.dismiss();
    }
}
