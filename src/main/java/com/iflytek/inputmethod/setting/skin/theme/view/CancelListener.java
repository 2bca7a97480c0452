/*
 * Cancel handler for the media-scan wait dialog: it marks the owning ThemeSkinHandler as
 * cancelled, then dismisses the dialog.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.content.DialogInterface;

final class CancelListener
	implements
		DialogInterface.OnCancelListener
{

	final ThemeSkinHandler handler;

	CancelListener(ThemeSkinHandler handler1) {
		super();
		handler = handler1;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		handler.cancelled = true;
		dialog.dismiss();
	}
}
