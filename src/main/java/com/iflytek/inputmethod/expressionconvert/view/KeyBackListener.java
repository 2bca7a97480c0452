/*
 * Back on a progress dialog cancels it; returning false leaves Back unconsumed, while returning
 * true swallows every other key.
 */
package com.iflytek.inputmethod.expressionconvert.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyBackListener implements DialogInterface.OnKeyListener {

	final ExpressionImportView owner;
	
	KeyBackListener(ExpressionImportView mShowExpConView) {
		this.owner = mShowExpConView;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean consume = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();
			consume = false;
		}
		return consume;
	}

}
