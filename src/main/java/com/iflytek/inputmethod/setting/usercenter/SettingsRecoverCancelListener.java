package com.iflytek.inputmethod.setting.usercenter;

import android.content.DialogInterface;

/**
 * On cancel the recover settings action
 */
final class SettingsRecoverCancelListener implements DialogInterface.OnCancelListener
{

	/**
	 * Owning user data sync instance
	 */
	final UserDataSync owner;

	/**
	 * Operation sequence number
	 */
	final long requestId;

	/**
	 * Constructor
	 * 
	 * @param owner Owning user data sync instance
	 * @param requestId Operation sequence number
	 */
	SettingsRecoverCancelListener(final UserDataSync owner, final long requestId)
	{
		this.owner = owner;
		this.requestId = requestId;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		//Cancel the recover settings action
		owner.operationManager.cancel(requestId);
	}

}
