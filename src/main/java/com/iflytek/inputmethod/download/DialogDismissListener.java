package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener
{
	final DownloadActivity activity;

	DialogDismissListener(DownloadActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Every dismissal, however it was caused, clears the selected download.
	 */
	public final void onDismiss(DialogInterface dialog)
	{
		DownloadActivity.clearSelectedInfo(activity);
	}
}
