/*
 * Restores settings from a file of saved preferences. The constructor wraps the file as a
 * SharedPreferences. recoverSettings either applies it at once or, when the saved version is
 * older, first asks the user through RecoverDialogListener, which reads these package-private
 * fields. In each path the file is deleted and a result dialog is shown.
 */
package com.iflytek.inputmethod.setting.usercenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.system.SharedPreferencesImpl;

import java.io.File;

public final class SettingsRecovery {
    Context context;
    File file;
    SharedPreferences preferences;
    
    public SettingsRecovery(Context context, String destFileName) {
        this.context = context;
        file = new File(destFileName);
        preferences = new SharedPreferencesImpl(this.context, file);
    }

    static void showRecoverResult(Context context, boolean success) {
        String title = context.getString(R.string.setting_dictionary_settings_recover);
        String message = success ? context.getString(R.string.message_recover_settings_succeed) : context.getString(R.string.message_recover_settings_failed);

        DialogBuilder.createAlertDialog(context, title, message).show();
    }

    public final void recoverSettings(int settingsVersion) {
        int currentVersion = Settings2.getLastVersion();
        // Example: a saved version of 3 against a current version of 5 asks first, while 5 or 6
        // against 5 applies without asking.
        if ( currentVersion > settingsVersion) {
            DialogBuilder.createDecisionDialog(context, context.getString(R.string.setting_recover_title), context.getString(R.string.setting_recover_decision), new RecoverDialogListener(this), context.getString(R.string.button_text_recover_settings), context.getString(R.string.button_text_cancel)).show();
        } else {
            Settings2.replacePreferences(context, preferences);
            file.delete();
            showRecoverResult(context, true);
        }
    }
}
