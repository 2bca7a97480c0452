package com.iflytek.inputmethod.setting.usercenter;

import android.content.DialogInterface;

/**
 * Actions on logout confirmed
 */
final class LogoutConfirmListener implements DialogInterface.OnClickListener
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
	LogoutConfirmListener(final UserDataSync owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (DialogInterface.BUTTON_POSITIVE == which)
		{
			// Do logout
			UserDataSync.logoutUser(owner);
		}
	}

}
