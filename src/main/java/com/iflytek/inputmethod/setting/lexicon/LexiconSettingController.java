/*
 * Coordinates the lexicon settings screen. It takes the input processor and keystroke input from
 * the host, turns numbered actions into dialogs and background tasks, and keeps the dialogs those
 * tasks later close. Confirm listeners and work tasks reach back into its package-visible fields:
 * context, keystokeInput, messageHandler and the two dialog slots. A task runs in the work pool
 * and posts its result to messageHandler, which dismisses progressDialog and puts the result in
 * alertDialog. The host lifecycle calls pause and reload, which resume contact import, and
 * dismissDialogs and destroy, which pause it.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.process.DecoderBinder;
import com.iflytek.inputmethod.process.DialogLauncher;
import com.iflytek.inputmethod.process.contact.ContactImporter;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.inputmethod.setting.view.SettingHost;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DialogBuilder;

import java.io.File;

/**
 * This is a controller class for settings of the lexicon setting. It works as
 * mediator mode between the setting view files.
 */
public final class LexiconSettingController {

	/**
	 * Kept so reload can ask it again for the processor and decoder.
	 */
	private SettingHost settingView;
	Context context;

	/**
	 * Null when the host has none; every use in this class checks for null first.
	 */
	DecoderBinder taskManager;
	/**
	 * Stays null when the host or its decoder is missing. In that case action 1 does nothing, and
	 * the delete tasks report failure.
	 */
	KeystokeInput keystokeInput;
	/**
	 * Created on the first contacts action and reused afterwards; destroy cancels it.
	 */
	private ContactImporter inputProcessor;
	private ActivityLauncher processorCallback;
	
    /**
     * Created in the constructor, so every task started later has a handler to post to.
     */
    LexiconMessageHandler messageHandler;
    
    /**
     * Holds the latest alert or decision dialog. Each new one replaces the reference, and
     * dismissDialogs closes whichever is current.
     */
    Dialog alertDialog;
    /**
     * Holds the progress dialog of the running operation; the handler dismisses it when the result
     * message arrives.
     */
    Dialog progressDialog;

    /**
     * Constructor.
     * @param context the application context.
     * @param host the setting host for handling the setting view calls.
     */
	public LexiconSettingController(Context context, SettingHost host) {
		this.context = context;
		this.settingView = host;

		this.messageHandler = new LexiconMessageHandler(this);
		
		if (host != null) {
			host.refreshHost();

			this.taskManager = host.getInputProcessor();

			InputDecode inputDecode = host.getInputDecoder();
			if (inputDecode != null) {
				this.keystokeInput = inputDecode.getKeystokeInput();
			}
		}
	}

	/**
	 * Resumes contacts import of the input processor.
	 */
	public final void pause() {
		if (this.taskManager != null) {
			this.taskManager.resumeContactsImport();
		}
	}

	/**
	 * Handle dictionary manage actions.
	 * @param action the action id.
	 */
	public final void handleAction(int action) {
		// Action 1 runs the contacts importer. Actions 2 and 5 ask for confirmation before
		// deleting, 3 imports words from the backup files, and 4 backs them up. Other values are
		// ignored.
		if (action == 1) {
			if (this.keystokeInput != null) {
			    
			    // The importer is built once, with a DialogLauncher as its launcher, and kept for
			    // later calls and for destroy.
			    if (this.inputProcessor == null && this.keystokeInput != null) {
    			   this.processorCallback = new DialogLauncher();
    			   this.inputProcessor = new ContactImporter(this.context,
    			           this.processorCallback, this.keystokeInput);
			    }
			    
				this.inputProcessor.onUpdated();
			}
		} else if (action == 2) {
			// Nothing is deleted here; ConfirmDeleteContactsListener starts the work only on the
			// positive button.
			this.alertDialog = DialogBuilder
					.createDecisionDialog(
							this.context,
							this.context
									.getString(ResourceIds.setting_delete_contacts_title),
							this.context
									.getString(ResourceIds.message_delete_confirm),
							new ConfirmDeleteContactsListener(this));
			this.alertDialog.show();
		} else if (action == 3) {
			String state = Environment.getExternalStorageState();
			// Without mounted external storage, the import stops with an error alert.
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				String title = this.context
						.getString(ResourceIds.setting_dictionary_recover_local_title);
				String summary = this.context
						.getString(ResourceIds.error_sdcard_invalid);
				this.alertDialog = DialogBuilder.createAlertDialog(this.context,
						title, summary);
				this.alertDialog.show();
			} else {
				// Both candidate files sit in one folder on external storage: a .txt file and a
				// .dic file.
				String storageDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ File.separator + "iFlyIME";
				String scelPath = storageDir + File.separator
						+ "user_dict.txt";
				String importPath = storageDir + File.separator + 
                    "user_dict.dic";
				File importFile = new File(scelPath);
				File binFile = new File(importPath);
				// The import starts if either file exists. For example, with only user_dict.dic
				// present it still proceeds, and both paths are passed to the task.
				if (!importFile.exists() && !binFile.exists()) {
					String title = this.context
							.getString(ResourceIds.setting_dictionary_recover_local_title);
					String alertMsg = this.context
							.getString(ResourceIds.setting_dictionary_recover_local_file_not_exist);
					this.alertDialog = DialogBuilder.createAlertDialog(
							this.context, title, alertMsg);
					this.alertDialog.show();
				} else {
					String title = this.context
							.getString(ResourceIds.setting_dictionary_recover_local_title);
					String progressMsg = this.context
							.getString(ResourceIds.setting_dictionary_recover_local_processing);
					// The progress dialog is stored in the field the handler checks, so a later
					// result message can close it.
					this.progressDialog = DialogBuilder
							.createIndeterminateProgressDlg(this.context, title,
									progressMsg, null);
					this.progressDialog.show();

					UserWordsImportTask importTask = new UserWordsImportTask(
							this, this.context, importPath, scelPath);
					WorkThreadManager.executeTaskInPool(importTask);
				}
			}
		} else if (action == 4) {
			// Checks for an existing backup first, which may end in a confirm dialog instead of a
			// backup.
			backupUserDict(true);
		} else if (action == 5) {
			// As with action 2, deletion waits for the confirm listener's positive button.
			this.alertDialog = DialogBuilder
					.createDecisionDialog(
							this.context,
							this.context
									.getString(ResourceIds.setting_delete_self_dict_title),
							this.context
									.getString(ResourceIds.message_delete_confirm),
							new ConfirmDeleteUserWordsListener(this));
			this.alertDialog.show();
		}
	}

	/**
	 * Backup user dictionary.
	 * 
	 * @param checkExist true to check whether the backup to be created is
	 *            already existed.
	 */
	public final void backupUserDict(boolean checkExist) {
	    // External storage must be mounted; otherwise an error alert is shown and nothing is
	    // written.
	    String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            String title = 
                    this.context.getString(ResourceIds.setting_dictionary_local_backup);
            String summary = 
                    this.context.getString(ResourceIds.error_sdcard_invalid);
            this.alertDialog = DialogBuilder.createAlertDialog(this.context, 
                    title, summary);
            this.alertDialog.show(); 
        } else {
            // The backup goes to the same folder and .txt file name that action 3 reads as one of
            // its sources.
            String storageDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "iFlyIME";
            String localPath = storageDir + File.separator  
                + "user_dict.txt";
            File localFile = new File(localPath);
            // With checkExist true and a file already there, the user is asked first. The confirm
            // listener calls back with false, which skips this branch and backs up to the same
            // path.
            if (checkExist && localFile.exists()) {
                this.alertDialog = DialogBuilder.createDecisionDialog(
                        this.context,
                        this.context.getString(
                                ResourceIds.setting_dictionary_local_backup),
                        this.context.getString(ResourceIds.fileExist),
                        new ConfirmBackupListener(this));
                this.alertDialog.show();
                return;
            } else {
                // The folder is only made when the file is missing. mkdir creates just the last
                // level, and a failure shows the error text with the folder path appended.
                if (!localFile.exists()) {
                    File localDir = new File(storageDir);
                    if (!localDir.exists() && !localDir.mkdir()) {
                        String title = this.context
                                .getString(ResourceIds.setting_dictionary_local_backup);
                        String alertMsg = this.context
                                .getString(ResourceIds.error_backupToLocal)
                                + storageDir;
                        this.alertDialog = DialogBuilder.createAlertDialog(
                                this.context, title, alertMsg);
                        this.alertDialog.show();
                        return;
                    }
                }

                // Backup user dictionaries.
                BackupUserDictTask backupTask = new BackupUserDictTask(this, 
                        this.context, localPath);
                // The task is queued before the progress dialog exists. If the handler's looper is
                // this calling thread, the result cannot be handled before this method returns,
                // and the task also waits 500 ms after saving before it posts.
                WorkThreadManager.executeTaskInPool(backupTask);

                String title = 
                        this.context.getString(ResourceIds.setting_dictionary_local_backup);
                String progressMsg = 
                        this.context.getString(ResourceIds.backupToLocal);
                this.progressDialog = DialogBuilder.createIndeterminateProgressDlg(
                        this.context, title, progressMsg, null);
                this.progressDialog.show();
            }
        }
	}

	/**
	 * Called when destroying the setting view files.
	 */
	public final void destroy() {
		// Cancels the contacts importer if one was ever created, then pauses import on the
		// processor.
		if (this.inputProcessor != null) {
			this.inputProcessor.cancel();
		}

		if (this.taskManager != null) {
			this.taskManager.pauseContactsImport();
		}
	}

	/**
	 * Dismiss all work done dialogs.
	 */
	public final void dismissDialogs() {
		// Closes whichever dialogs are showing. A task still running posts later, and the handler
		// then finds the progress dialog no longer showing.
		if (this.alertDialog != null && this.alertDialog.isShowing()) {
			this.alertDialog.dismiss();
		}

		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}

		// Also pauses contact import, as destroy does; reload resumes it.
		if (this.taskManager != null) {
			this.taskManager.pauseContactsImport();
		}
	}

	/**
	 * Reloads the setting view files.
	 */
	public final void reload() {
		if (this.settingView != null) {
			// The host has no processor until its decoder service connects; keystokeInput keeps
			// its old value when no decoder is returned.
			this.taskManager = this.settingView.getInputProcessor();

			InputDecode inputDecode = this.settingView.getInputDecoder();
			if (inputDecode != null) {
				this.keystokeInput = inputDecode.getKeystokeInput();
			}
			// taskManager was just overwritten, possibly with null, so import resumes only when
			// the refreshed processor exists.
			if (this.taskManager != null) {
				this.taskManager.resumeContactsImport();
			}
		}
	}
}
