/*
 * Lets the user type words for speech recognition, one per line, and upload them. onCreate binds
 * ImeDecoderService, whose connection registers this activity to receive an InputDecode, and
 * pre-fills the editor from the privacy-cache entry that UploadWordsTask writes. The send button
 * and the back-key confirmation both call uploadText, which starts an UploadWordsTask; that task
 * owns the shared dialog while it runs and records the sent text as saved. Leaving with non-blank
 * text that differs from the saved text prompts before finishing.
 */
package com.iflytek.inputmethod.setting.speech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.PrivacyCache;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.process.DecodeListener;
import com.iflytek.inputmethod.process.DecoderBinder;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.util.DialogBuilder;

import java.util.List;

public class UserWordsUploadActivity extends Activity implements TextWatcher,
        View.OnClickListener, DecodeListener {

    /**
     * Shared with UploadWordsTask; whichever shows a new dialog first dismisses the current one.
     */
    Dialog dialog;
    private EditText inputText;
    /**
     * Supplied by onDecode after the service connects; while it is null, the task reports that
     * nothing was sent.
     */
    InputDecode inputDecode;
    private boolean bound;
    private Button sendButton;
    /**
     * Last text uploaded or loaded from the cache. It is written from the task's worker thread and
     * read on the UI thread, so all access goes through the synchronized accessors.
     */
    private String savedText;
    /**
     * Only the most recent task is kept, so onDestroy cancels that one alone.
     */
    private UploadWordsTask uploadTask;
    private UploadServiceConnection serviceConnection;
    DecoderBinder decoderService;

    private synchronized String getSavedText() {
        return savedText;
    }

    final synchronized void setSavedText(String text) {
        savedText = text;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {
    }

    /**
     * The button is enabled for any non-empty text, including whitespace only.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() > 0) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        Editable e = inputText.getText();
        if (e != null) {
            uploadText(e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uploadwords);
        setTitle(R.string.speech_user_word);

        // bound records whether bindService accepted the request; onDestroy unbinds only in that
        // case.
        if (!bound) {
            if (serviceConnection == null) {
                serviceConnection = new UploadServiceConnection(this, (byte) 0);
            }
            bound = bindService(new Intent(this, ImeDecoderService.class),
                    serviceConnection, BIND_AUTO_CREATE);
        }

        inputText = (EditText) findViewById(R.id.speech_user_word);
        inputText.addTextChangedListener(this);
        sendButton = (Button) findViewById(R.id.speech_user_word_upload);
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(false);

        // Reads entry 3 of cache table 1, the slot UploadWordsTask fills with the filtered words.
        // The first item, if any, pre-fills the editor and becomes the saved text, so leaving an
        // unedited pre-fill does not trigger the exit prompt.
        PrivacyCache privacyCacheTable = (PrivacyCache) CacheManager.getInstance(
                this).getCacheTable(1);

        List<String> ret = null;
        String contents = null;
        if (privacyCacheTable != null) {
            ret = privacyCacheTable
                    .getCacheContent(3);

            if (ret != null && !ret.isEmpty()) {
                contents = ret.get(0);
            }
        }
        setSavedText(contents);

        if (contents != null) {
            inputText.setText(contents);
            inputText.setSelection(contents.length());
        }
    }

    /**
     * Cancels the task without interrupting it, unregisters and unbinds, and dismisses any dialog
     * before the window goes away.
     */
    @Override
    protected void onDestroy() {
        if (uploadTask != null) {
            uploadTask.cancel(false);
        }
        if (bound) {
            if (decoderService != null) {
                decoderService.unregisterCallback(this);
            }
            unbindService(serviceConnection);
            bound = false;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with non-blank text that differs from the saved text opens a dialog. Affirm uploads
        // the text; the cancel button or dismissing the dialog finishes the activity. Returning
        // true consumes the key, so the activity stays open while the dialog shows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Editable e = inputText.getText();
            if (e != null) {
                String text = e.toString();
                String _savedText = getSavedText();
                if (text.trim().length() > 0 && !text.equals(_savedText)) {
                    dialog = DialogBuilder.createDecisionDialog(this,
                            getString(R.string.speech_user_word),
                            getString(R.string.speech_user_word_confirm),
                            new UploadConfirmListener(this, text),
                            getString(R.string.affirm),
                            new FinishOnClickListener(this),
                            getString(R.string.cancel),
                            new FinishOnCancelListener(this));
                    dialog.show();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onDecode(InputDecode inputDecode) {
        this.inputDecode = inputDecode;
    }

    /**
     * A null text is ignored. Each call creates a new task, since an AsyncTask can run only once.
     */
    void uploadText(String text) {
        if (text != null) {
            uploadTask = new UploadWordsTask(this, (byte) 0);
            uploadTask.execute(new String[]{text});
        }
    }
}
