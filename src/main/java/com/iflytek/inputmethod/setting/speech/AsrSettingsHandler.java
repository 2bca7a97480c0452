/*
 * Drives the voice-personalization settings page on top of the base punctuation and language
 * preferences, and binds to ImeDecoderService to get the ASR input used for contact uploads.
 * Binding starts in initPreferences, which the base constructor calls; the service connection then
 * registers this object, and onDecode stores asrInput. Upload clicks do nothing until asrInput is
 * set, and onDestroy must run to unregister and unbind. Upload completion comes back through
 * onUpdated, which redraws the last-upload time.
 */
package com.iflytek.inputmethod.setting.speech;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.process.DecodeListener;
import com.iflytek.inputmethod.process.DecoderBinder;
import com.iflytek.inputmethod.process.DialogLauncher;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.contact.ContactUploadTask;
import com.iflytek.inputmethod.process.contact.UpdateListener;
import com.iflytek.inputmethod.setting.PreferenceHost;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AsrSettingsHandler extends BaseSettingsHandler implements
        UpdateListener, DecodeListener {

    private CheckBoxPreference enabledPref;
    private Preference uploadTimePref;
    private CheckBoxPreference optionPref;
    /**
     * Set by AsrServiceConnection when the service connects; null until then.
     */
    DecoderBinder decoderService;
    /**
     * Set by onDecode and cleared when the service disconnects; upload clicks are ignored while it
     * is null.
     */
    AsrInput asrInput;
    private ContactUploadTask wordUploader;
    private ImeEnvironment processManager;
    /**
     * These fields get no initializers: initPreferences runs inside the base constructor, before
     * this class's initializers, so an initializer would overwrite the values it sets.
     */
    private AsrServiceConnection connection;
    private boolean bound;

    public AsrSettingsHandler(PreferenceHost host, Context context) {
        super(host, context);
    }

    /**
     * A stored time of zero means nothing was uploaded yet and shows the not-uploaded text. Any
     * other value is read as epoch milliseconds and appended to the uploaded text in yyyy-MM-dd
     * HH:mm form for the default locale.
     */
    private void updateUploadTimeSummary() {
        long time = Settings2.getLastSynContactTime();
        if (time == 0) {
            String summary = context.getString(R.string.setting_unupload);
            uploadTimePref.setSummary(summary);
        } else {
            String pattern = "yyyy-MM-dd HH:mm";
            SimpleDateFormat formatter = new SimpleDateFormat(pattern,
                    Locale.getDefault());
            String date = formatter.format(new Date(time));
            String summary = context.getString(R.string.setting_uploaded);
            uploadTimePref.setSummary(summary + date);
        }
    }

    @Override
    public void onUpdated() {
        updateUploadTimeSummary();
    }

    /**
     * Runs from the base constructor, so super.initPreferences loads the XML first. enabledPref
     * and uploadTimePref must exist in it, because their listeners are set without checks;
     * optionPref may be absent.
     */
    @Override
    protected void initPreferences() {
        super.initPreferences();
        enabledPref = (CheckBoxPreference) host.findPreference(context
                .getString(R.string.setting_voice_personalize_key));
        enabledPref.setOnPreferenceClickListener(this);
        uploadTimePref = host.findPreference(context
                .getString(R.string.setting_personalize_voice_upload_key));
        uploadTimePref.setOnPreferenceClickListener(this);
        optionPref = (CheckBoxPreference) host.findPreference(context
                .getString(R.string.setting_personalize_voice_option_key));
        if (optionPref != null) {
            optionPref.setOnPreferenceClickListener(this);
        }
        updateUploadTimeSummary();
        processManager = ImeEnvironment.getInstance();
        // bound prevents a second binding and records whether bindService accepted the request.
        // BIND_AUTO_CREATE starts the service if it is not running.
        if (!bound) {
            if (connection == null) {
                connection = new AsrServiceConnection(this, (byte) 0);
            }
            Intent intent = new Intent(context, ImeDecoderService.class);
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void addPreferencesResource() {
        host.setTabIndex(R.xml.asr_settings_preferences);
    }

    /**
     * Any nonzero stored option shows as checked, e.g. 2 checks the box, though a click writes
     * back only 0 or 1.
     */
    @Override
    public void refreshPreferences() {
        super.refreshPreferences();
        if (enabledPref != null) {
            enabledPref.setChecked(Settings2.isOpenPersonalizeVoice());
        }
        if (optionPref != null) {
            int option = Settings2.getPVoiceSetting();
            if (option == 0) {
                optionPref.setChecked(false);
            } else {
                optionPref.setChecked(true);
            }
        }
    }

    /**
     * Cancels any running upload when the page stops; wordUploader itself is kept for reuse.
     */
    @Override
    public void onStop() {
        if (wordUploader != null) {
            wordUploader.cancel();
        }
    }

    /**
     * Unregisters before unbinding so the service holds no listener for this handler; skipped when
     * binding never succeeded.
     */
    @Override
    public void onDestroy() {
        if (bound) {
            if (decoderService != null) {
                decoderService.unregisterCallback(this);
            }
            context.unbindService(connection);
            bound = false;
        }
    }

    @Override
    public final void onDecode(InputDecode inputDecode) {
        if (inputDecode != null) {
            this.asrInput = inputDecode.getAsrInput();
        }
    }

    /**
     * Returns true for the three preferences handled here; anything else goes to the base class,
     * which returns false for preferences it does not know.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean ret = true;
        if (preference == enabledPref) {
            if (enabledPref != null) {
                Settings2.setOpenPersonalizeVoice(enabledPref.isChecked());
            }
        } else if (preference == uploadTimePref) {
            if (asrInput != null) {
                // Without a network an alert is shown and no upload starts.
                boolean isNetwork = processManager.isNetworkAvailable(context);
                if (!isNetwork) {
                    String title = context.getString(R.string.setting_personalize_voice_title);
                    String messageId = context
                            .getString(R.string.contacts_upload_tip_message);
                    Dialog dialog = DialogBuilder.createAlertDialog(
                            context, title, messageId);
                    dialog.show();
                } else {
                    // The task is created once, with the asrInput current at that moment, and
                    // reused on later clicks. Its listener is this handler, so onUpdated refreshes
                    // the summary.
                    if (wordUploader == null) {
                        wordUploader = new ContactUploadTask(context,
                                new DialogLauncher(),
                                asrInput);
                        wordUploader.setListener(this);
                    }
                    wordUploader.startUpdate();
                }
            }
        } else if (preference == optionPref) {
            int option = optionPref.isChecked() ? 1 : 0;
            Settings2.setPVoiceSetting(option);
        } else {
            ret = super.onPreferenceClick(preference);
        }
        return ret;
    }
}
