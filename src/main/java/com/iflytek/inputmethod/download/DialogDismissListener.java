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
	 * Forwards every dismissal, however it was caused, to onDialogDismissed.
	 */
	public final void onDismiss(DialogInterface dialog)
	{
		activity.onDialogDismissed();
	}
}
