/*
 * Click handler for the hot-word result dialogs that only dismisses the dialog the button belongs
 * to.
 */
package com.iflytek.inputmethod.process;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DismissClickListener implements OnClickListener {

	final HotWordUpdater owner;
	
	DismissClickListener(HotWordUpdater paramHotWordLogic) {
		this.owner = paramHotWordLogic;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}

}
