package com.iflytek.inputmethod.setting.usercenter;

import android.content.DialogInterface;

/**
 * On cancel the backup action
 */
final class BackupCancelListener implements DialogInterface.OnCancelListener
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
	 * @param requestID Operation sequence number
	 */
	BackupCancelListener(final UserDataSync owner, final long requestID)
	{
		this.owner = owner;
		this.requestId = requestID;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		//Cancel the backup action
		UserDataSync.onBackupCancelled(owner);
		owner.operationManager.cancel(requestId);
	}

}
