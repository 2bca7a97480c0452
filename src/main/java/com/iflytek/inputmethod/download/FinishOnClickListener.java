/*
 * Dialog button handler that finishes the download activity on any button press, whichever button
 * it was.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener
{
	final DownloadActivity activity;

	FinishOnClickListener(DownloadActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
