/*
 * Removes imported contact words on a pool thread and reports the outcome to the controller's
 * handler as MSG_DELETE_CONTACTS, with a result string in obj.
 */
package com.iflytek.inputmethod.setting.lexicon;

import com.iflytek.contact.manager.ContactManager;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.thread.WorkTask;

/**
 * This work task is to delete contacts.
 */
final class DeleteContactsTask extends WorkTask {
	final LexiconSettingController owner;

	DeleteContactsTask(LexiconSettingController owner) {
		this.owner = owner;
	}

	@Override
	protected final void execute() {
		String message;
		boolean result = false;
		// With no keystroke input, the task reports failure without touching anything.
		if (this.owner.keystokeInput != null) {
			result = this.owner.keystokeInput
					.deleteUserWords(1);
		}

		// The imported contacts are cleared through ContactManager, and the deleted flag is saved
		// in settings, only after the engine delete succeeds. A failure leaves both as they were.
		if (result) {
			ContactManager contactManager = new ContactManager(
					this.owner.context);
			contactManager.deleteCurrentImportContacts(true);
			
			Settings2.setContactsImportDel(true);

			message = this.owner.context
					.getString(ResourceIds.message_delete_contacts_succeed);
		} else {
			message = this.owner.context
					.getString(ResourceIds.message_delete_contacts_failed);
		}

		this.owner.messageHandler.obtainMessage(
				LexiconMessageHandler.MSG_DELETE_CONTACTS, message)
				.sendToTarget();
	}
}
