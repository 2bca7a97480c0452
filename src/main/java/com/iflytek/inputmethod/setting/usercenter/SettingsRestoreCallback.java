package com.iflytek.inputmethod.setting.usercenter;

import com.iflytek.inputmethod.download.DownloadListener;

/**
 * Download settings from network and recover them to device
 */
final class SettingsRestoreCallback implements DownloadListener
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
	SettingsRestoreCallback(final UserDataSync view)
	{
		this.owner = view;
	}

	@Override
	public void onDownloadFinished(String url, final String filePath)
	{
		//Recover settings to device
		owner.restoreDownloadedFile(filePath);
	}
}
