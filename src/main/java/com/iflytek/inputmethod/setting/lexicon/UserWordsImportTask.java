/*
 * Imports a user word file and a backup word file into the decoder held by
 * LexiconSettingController, then posts the outcome to the controller's handler. The user file is
 * imported with flag 1 and the backup file with flag 0. The two counts are then turned into a
 * fail, no-word or count message. Both raw counts and the message travel in a single Message, so
 * the receiver can tell which file contributed.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.content.Context;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.thread.WorkTask;

import java.io.File;

/**
 * 用户词典导入任务
 */
final class UserWordsImportTask extends WorkTask {
    /** 以标志 1 导入的词库文件路径 */
    private final String userFilePath;
    /** 以标志 0 导入的词库文件路径 */
    private final String backupFilePath;

    private final Context context;
    
    final LexiconSettingController controller;

    public UserWordsImportTask(final LexiconSettingController controller, final Context context,
    								final String backupFilePath, final String userFilePath) {
        this.controller=controller;
        this.context = context;
        this.userFilePath = userFilePath;
        this.backupFilePath = backupFilePath;
    }

    /**
     * 导入用户词库任务
     */
    @Override
    public final void execute() {
    	final File userFile = new File(userFilePath);
    	// -1 marks a file that was not there, or a decoder not yet connected; an existing file's
    	// result replaces it, and it may also be negative.
    	int userImportCount = -1;
    	// A missing decoder and a missing file both leave the count at -1. That value is later
    	// read as "nothing imported from this source".
    	if (controller.keystokeInput != null && userFile.exists()) {
    		userImportCount = controller.keystokeInput.importUserWords(userFilePath, 1);
        }

		final File backupFile = new File(backupFilePath);
		int backupFileImportCount = -1;
		if (controller.keystokeInput != null && backupFile.exists()) {
			backupFileImportCount = controller.keystokeInput.importUserWords(backupFilePath, 0);
		}
		
		String message = null;
		// Failure is reported only when neither source gave a non-negative result. One file
		// returning 0 is enough to take the other branch.
		if (userImportCount < 0 && backupFileImportCount < 0) {
			message = context.getString(ResourceIds.setting_dictionary_recover_local_fail);
		} else {
			// Only positive counts are summed. For example, user 12 and backup -1 give 12, while
			// user 0 and backup -1 give 0, which selects the no-valid-word message.
			int importCount = 0;
			if (userImportCount > 0) {
				importCount += userImportCount;
			}
			if (backupFileImportCount > 0) {
				importCount += backupFileImportCount;
			}
			if (importCount == 0) {
				message = context.getString(ResourceIds.setting_dictionary_recover_local_no_valid_word);
			} else {
				message = String.format(context.getString(ResourceIds.setting_dictionary_recover_local_has_import_words), importCount);
			}
		}

		try {
			// Waits half a second before posting. An interrupt only prints the stack trace and the
			// message is still sent.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The message has what 2, arg1 set to the user count, arg2 set to the backup count and obj
		// set to the text. All are raw values, so negatives reach the handler.
		controller.messageHandler.obtainMessage(2, userImportCount, backupFileImportCount, message).sendToTarget();
    }
}
