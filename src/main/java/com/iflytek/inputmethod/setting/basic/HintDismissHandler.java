/*
 * Dismisses the owner's hint popup for any message it receives, unless dismissal is blocked at the
 * moment the message arrives.
 */
package com.iflytek.inputmethod.setting.basic;

import android.os.Handler;
import android.os.Message;

final class HintDismissHandler
		extends Handler
{
	final PreferenceHintPopup owner;
	
	HintDismissHandler(PreferenceHintPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!owner.dismissBlocked) {
			owner.dismiss();
		}
	}
}
