package com.iflytek.inputmethod.setting.usercenter;

import android.content.DialogInterface;

/**
 * Actions on recover settings confirmed
 */
final class SettingsRecoverConfirmListener implements DialogInterface.OnClickListener
{

	/**
	 * Owning user data sync instance
	 */
	final UserDataSync owner;

	/**
	 * Constructor
	 * 
	 * @param owner Owning user data sync instance
	 */
	SettingsRecoverConfirmListener(final UserDataSync owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (DialogInterface.BUTTON_POSITIVE == which)
		{
			// Start recover settings
			UserDataSync.startSettingsRecover(owner);
		}
	}
}
