/*
 * Receives results from the lexicon work tasks and shows them on the handler's thread. A task
 * posts one of the four codes with a result string in obj. The handler closes the controller's
 * progress dialog if it is showing, then stores and shows an alert titled for that operation. The
 * controller is held through a weak reference, so results that arrive after it has been collected
 * are dropped.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.util.DialogBuilder;

import java.lang.ref.WeakReference;

/**
 * A Handler to be inner used for processing the work task.
 */
final class LexiconMessageHandler extends Handler {
	/**
	 * These are used as Message.what; handleMessage ignores any other code.
	 */
	final static int MSG_BACKUP_USER_WORDS = 1;
	final static int MSG_IMPORT_USER_WORDS = 2;
	final static int MSG_DELETE_CONTACTS = 3;
	final static int MSG_DELETE_USER_WORDS = 4;

	private WeakReference ownerRef;

	LexiconMessageHandler(LexiconSettingController owner) {
		this.ownerRef = new WeakReference(owner);
	}

	@Override
	public final void handleMessage(Message msg) {
		LexiconSettingController owner = (LexiconSettingController) this.ownerRef
				.get();
		if (owner != null) {
			String title;
			String resultMsg;

			switch (msg.what) {
			case MSG_BACKUP_USER_WORDS:
				// Dismissing only while showing also covers a dialog that dismissDialogs already
				// closed.
				if (owner.progressDialog != null
						&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}

				title = owner.context
						.getString(ResourceIds.setting_dictionary_local_backup);
				// The backup task puts its message string in obj. Its arg1 success flag is not
				// read here.
				resultMsg = (String) msg.obj;
				owner.alertDialog = DialogBuilder.createAlertDialog(
						owner.context, title, resultMsg);
				owner.alertDialog.show();
				break;
			case MSG_IMPORT_USER_WORDS:
				if (owner.progressDialog != null
						&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}

				title = owner.context
						.getString(ResourceIds.setting_dictionary_recover_local_title);
				owner.alertDialog = DialogBuilder.createAlertDialog(
						owner.context, title, (String) msg.obj);
				owner.alertDialog.show();
				break;
			case MSG_DELETE_CONTACTS:
				if (owner.progressDialog != null
						&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}

				title = owner.context
						.getString(ResourceIds.setting_delete_contacts_title);
				resultMsg = (String) msg.obj;
				owner.alertDialog = DialogBuilder.createAlertDialog(
						owner.context, title, resultMsg);
				owner.alertDialog.show();
				break;
			case MSG_DELETE_USER_WORDS:
				if (owner.progressDialog != null
						&& owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}

				title = owner.context
						.getString(ResourceIds.setting_delete_self_dict_title);
				resultMsg = (String) msg.obj;
				owner.alertDialog = DialogBuilder.createAlertDialog(
						owner.context, title, resultMsg);
				owner.alertDialog.show();
				break;
			}
		}
	}
}
