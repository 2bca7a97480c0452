/*
 * Dialog button handler that only dismisses the activity's current dialog, whichever button was
 * pressed.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener
{
	final DownloadActivity activity;

	DismissDialogClickListener(DownloadActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.dialog.dismiss();
	}
}
