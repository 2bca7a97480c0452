/*
 * Closes the whole download activity when a dialog is cancelled, for example with the back key,
 * instead of only hiding it.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener
{
	final DownloadActivity activity;

	FinishOnCancelListener(DownloadActivity activity)
	{
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog)
	{
		activity.finish();
	}
}
