/*
 * Shows the closing dialog of a hot-word update once DownloadProcessor reports the download
 * result. Error code 0 shows the upgrade text that HotWordUpdater.onResult stored in mUpdateInfo,
 * and any other code shows the check-failed string. The dialog is kept in owner.mDialog so the
 * next onResult can dismiss it.
 */
package com.iflytek.inputmethod.process;

import android.app.Dialog;
import android.content.DialogInterface.OnClickListener;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.download.DownloadResultCallback;
import com.iflytek.inputmethod.pad.AppPlatform;
import com.iflytek.util.DialogBuilder;

final class HotWordDownloadCallback implements DownloadResultCallback {

	final HotWordUpdater owner;
	
	HotWordDownloadCallback(HotWordUpdater paramHotWordLogic) {
		this.owner = paramHotWordLogic;
	}

	@Override
	public final void onDownloadResult(long id, int type,
			int errorCode, String url, String path) {
		String confirmMsg;
		if (errorCode == 0) {
			confirmMsg = owner.mUpdateInfo;
		} else {
			confirmMsg = owner.context.getString(ResourceIds.setting_hot_word_update_checking_fail);
		}

		OnClickListener dismissListener = new DismissClickListener(owner);
		OnClickListener confirmListener = new UpdateConfirmListener(owner);
		Dialog dialog;
		// Phones get an extra button whose click goes to UpdateConfirmListener; other platforms
		// only get the dismissing confirm button.
		if (AppPlatform.isPhone()) {
			dialog = DialogBuilder.createAlertDialog(owner.context, 
					owner.context.getString(ResourceIds.setting_hot_word_update), 
					confirmMsg, 
					owner.context.getString(ResourceIds.setting_hot_word_update_positive), 
					confirmListener,
					owner.context.getString(ResourceIds.button_text_confirm), 
					dismissListener);
		} else {
			dialog = DialogBuilder.createAlertDialog(owner.context, 
					owner.context.getString(ResourceIds.setting_hot_word_update), 
					confirmMsg, 
					dismissListener,
					owner.context.getString(ResourceIds.button_text_confirm));
		}
		owner.mDialog = dialog;
        owner.launcher.showDialog(owner.context, owner.mDialog);
	}

}
