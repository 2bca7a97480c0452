/*
 * Deletes the user's own words through the keystroke input on a pool thread. It then posts
 * MSG_DELETE_USER_WORDS with a success or failure text for the handler to show.
 */
package com.iflytek.inputmethod.setting.lexicon;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.thread.WorkTask;

/**
 * Work task to delete user dictionary.
 */
final class DeleteUserWordsTask extends WorkTask {
	final LexiconSettingController owner;

	DeleteUserWordsTask(LexiconSettingController owner) {
		this.owner = owner;
	}

	@Override
	protected final void execute() {
		boolean removed = false;

		// A missing keystroke input counts as a failed delete and still posts the failure text.
		if (this.owner.keystokeInput != null) {
			removed = this.owner.keystokeInput
					.deleteUserWords(-2);
		}

		String message;
		if (removed) {
			message = this.owner.context
					.getString(ResourceIds.message_delete_user_word_succeed);
		} else {
			message = this.owner.context
					.getString(ResourceIds.message_delete_user_word_failed);
		}

		this.owner.messageHandler.obtainMessage(
				LexiconMessageHandler.MSG_DELETE_USER_WORDS, message)
				.sendToTarget();
	}
}
