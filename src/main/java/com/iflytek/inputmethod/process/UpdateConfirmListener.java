/*
 * Positive-button handler of the phone hot-word result dialog. It asks the settings class finder
 * for dialog 6, shows it through the owner's launcher and records the click with IFlyLogger.
 */
package com.iflytek.inputmethod.process;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.iflytek.inputmethod.setting.SettingClassFinderHolder;
import com.iflytek.logcollection.IFlyLogger;

final class UpdateConfirmListener implements OnClickListener {

	final HotWordUpdater owner;
	
	UpdateConfirmListener(HotWordUpdater paramHotWordLogic) {
		this.owner = paramHotWordLogic;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		Dialog dialog = SettingClassFinderHolder.getFinder().createDialog(6, owner.context);
		owner.launcher.showDialog(owner.context, dialog);
		IFlyLogger.collect(3, "1094", 1L);
	}

}
