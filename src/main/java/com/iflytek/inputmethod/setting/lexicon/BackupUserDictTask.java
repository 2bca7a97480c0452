/*
 * Saves the user's own words to a file on a pool thread and reports the result to the settings
 * controller. The controller builds this task with the backup path. execute asks the native engine
 * to write the words there, then posts MSG_BACKUP_USER_WORDS to the controller's handler, which
 * closes the progress dialog and shows the message.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.content.Context;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.business.inputdecode.impl.engine.LocalEngine;
import com.iflytek.thread.WorkTask;

/**
 * Work task to backup user dictionary. 
 */
final class BackupUserDictTask extends WorkTask {
	final LexiconSettingController owner;
	
	private final int saveMode;
    private final String dictPath;
    private final Context context;
    
    /**
     *  Constructor.
     *  @param backupPath path of the backup.
     */
    public BackupUserDictTask(LexiconSettingController owner, Context c, String backupPath) {
    	this.owner = owner;
    	
        this.saveMode = 1;
        this.dictPath = backupPath;
        this.context = c;
    }

    /**
     * @see WorkTask
     */
    @Override
    public final void execute() {
        boolean success = LocalEngine.nativeSmartSaveUserWords(this.dictPath, this.saveMode);
        try {
            Thread.sleep(500);
        } catch(InterruptedException e) {
            
        }
        
        // A result is posted whether the save succeeded or failed. arg1 carries 1 or 0, but the
        // handler only reads the message text in obj.
        String message = success? 
            this.context.getString(ResourceIds.success_backupToLocal) : 
            context.getString(ResourceIds.error_backupToLocal);
        
        this.owner.messageHandler.obtainMessage(
        		LexiconMessageHandler.MSG_BACKUP_USER_WORDS, 
                success? 1 : 0, 0, message).sendToTarget();
    }
}
