package com.iflytek.inputmethod.setting.usercenter;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.download.DownloadListener;
import com.iflytek.util.DialogBuilder;

/**
 * Download dictionary from network and recover them to device
 */
final class RecoverDictCallback implements DownloadListener
{

	/**
	 * Owning user data sync instance
	 */
	final UserDataSync owner;

	/**
	 * Constructor
	 * 
	 * @param view {@link UserDataSync} instance
	 */
	RecoverDictCallback(final UserDataSync view)
	{
		this.owner = view;
	}

	@Override
	public void onDownloadFinished(String url, final String temp)
	{
		//Copy dictionary to device
		if (UserDataSync.restoreUserDict(owner, temp))
		{
			DialogBuilder
					.createAlertDialog(
							owner.context,
							owner.context.getString(ResourceIds.setting_dictionary_recover),
							owner.context.getString(ResourceIds.message_recover_user_dict_succeed))
					.show();
		}
		else
		{
			DialogBuilder
					.createAlertDialog(
							owner.context,
							owner.context.getString(ResourceIds.setting_dictionary_recover),
							owner.context.getString(ResourceIds.message_recover_user_dict_failed))
					.show();
		}
	}

}
