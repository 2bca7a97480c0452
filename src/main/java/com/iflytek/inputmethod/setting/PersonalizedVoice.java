/*
 * Screen with two buttons that upload either contacts (vid 1) or user words (vid 2) for
 * personalized voice. onClick calls uploadData, which shows a network-failure dialog when offline
 * and otherwise starts ContactUploadTask or UserWordUploadTask. showResult, reachable through
 * showResultFor, turns the filled list into a summary dialog, asks the OperationManager to upload
 * on success, and then clears that list. The static accessors let other classes read and set the
 * lists, the decoder and the dialog. The decoder service is bound in onCreate and unbound in
 * onDestroy.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.pad.R;
import com.iflytek.inputmethod.process.ImDecoderService;
import com.iflytek.util.system.ConnectionManager;

import java.util.List;
import java.util.Random;

import unnamed.AppConfig2;
import unnamed.AppContextHolder;
import unnamed.ContactUploadTask;
import unnamed.DecoderServiceConnection;
import unnamed.DialogFactory;
import unnamed.KeyboardSettings;
import unnamed.Logger;
import unnamed.PersonalizedVoiceOperationListener;
import unnamed.UserWordUploadTask;

/**
 * 语音个性化：上传本地联系人以及用户自定义词语到服务器端.
 */
public class PersonalizedVoice extends Activity implements View.OnClickListener
{
    private static final String TAG = PersonalizedVoice.class.getSimpleName();

    /**
     * Set from outside through setContactList. showResult reads it for the count and the samples,
     * then sets it back to null.
     */
    private List contactList;
    private List userWordList;
    private OperationManager operationManager;
    private InputDecode inputDecoder;
    private DecoderServiceConnection decoderConnection;
    
    /**
     * Held through setDialog; dismissDialog closes it before a result dialog is shown.
     */
    private Dialog dialog;

    public static String getTag()
    {
        return TAG;
    }
    
    public static InputDecode getInputDecoder(PersonalizedVoice instance)
    {
        return instance.inputDecoder;
    }
    
    public static List setContactList(PersonalizedVoice instance, List list)
    {
        instance.contactList = list;
        return list;
    }
    
    public static List setUserWordList(PersonalizedVoice instance, List list)
    {
        instance.userWordList = list;
        return list;
    }
    
    public static InputDecode setInputDecoder(PersonalizedVoice instance, InputDecode inputDecoder)
    {
        instance.inputDecoder = inputDecoder;
        return inputDecoder;
    }
    
    public static List getUserWordList(PersonalizedVoice instance)
    {
        return instance.userWordList;
    }
    
    public static Dialog getDialog(PersonalizedVoice instance)
    {
        return instance.dialog;
    }
    
    public static List getContactList(PersonalizedVoice instance)
    {
        return instance.contactList;
    }
    
    public static Dialog setDialog(PersonalizedVoice instance, Dialog dialog)
    {
        instance.dialog = dialog;
        return dialog;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personalized_voice_setting);

        Button updateContact = (Button) findViewById(R.id.voice_setting_update_contact_btn_id);
        updateContact.setOnClickListener(this);

        Button updateUserWord = (Button) findViewById(R.id.voice_setting_update_user_word_btn_id);
        updateUserWord.setOnClickListener(this);

        bindDecoderService();
        
        AppConfig2 config = AppConfig2.getInstance();
        // Built from this activity and the shared config wrapped in
        // PersonalizedVoiceOperationListener. showResult later uses it for the server upload
        // calls.
        operationManager =
            OperationManagerFactory.newInstance(null,
                new PersonalizedVoiceOperationListener(this, config), config.getUserInfo(), AppContextHolder.getAppContext());
    }
    
    /**
     * Returns "" for a null or empty list or for a non-positive sampleCount. When the list has
     * more items than sampleCount, it picks that many distinct random items and then appends the
     * separator and the "more" text; otherwise it joins all items in order. Items are cast to
     * String, so the list must hold strings. For example, five names with sampleCount 3 give three
     * random names joined by the separator, then the separator and "more".
     */
    private String buildSampleText(List list, int sampleCount)
    {
        String result = "";

        if (list != null && list.size() != 0 && sampleCount > 0)
        {
            String seperator =
                getString(R.string.voice_setting_update_success_tip_seperator);

            StringBuilder builder = new StringBuilder();
            int count = list.size();
            if (sampleCount < count)
            {
                Random random = new Random();
                int[] backup = new int[sampleCount];
                for (int i = 0; i < backup.length; ++i)
                {
                    backup[i] = -1;
                }

                // Rejection sampling: each draw repeats until the index is not among the earlier
                // picks. The loop ends because sampleCount < count always leaves an unused index.
                for (int i = 0; i < sampleCount; ++i)
                {
                    boolean newCreate;
                    int index;
                    do
                    {
                        newCreate = true;

                        index = random.nextInt(count);
                        for (int j = 0; j < i; ++j)
                        {
                            if (backup[j] == index)
                            {
                                Logger.d(TAG, "random index same with old "
                                    + index);

                                newCreate = false;
                                break;
                            }
                        }
                    }
                    while (!newCreate);

                    Logger.d(TAG, "use new random index = " + index);

                    builder.append((String) list.get(index));
                    backup[i] = index;
                    if (i < sampleCount - 1)
                    {
                        builder.append(seperator);
                    }
                }

                // Unlike the else branch, a separator follows the last sample here because the
                // "more" text comes after it.
                builder.append(seperator);
                builder
                    .append(getString(R.string.voice_setting_update_success_tip_more));
            }
            else
            {
                for (int i = 0; i < count; ++i)
                {
                    builder.append((String) list.get(i));
                    if (i < count - 1)
                    {
                        builder.append(seperator);
                    }
                }
            }

            result = builder.toString();
        }

        return result;
    }
    
    /**
     * Even vid values count as user words: 2 gives true and 1 gives false, matching the ids that
     * onClick passes.
     */
    private boolean isUserWordType(int vid)
    {
        return (vid & 1) == 0;
    }
    
    /**
     * Binds only while no decoder is held, and reuses a single connection object. Returns the
     * result of bindService, or true when no bind was needed.
     */
    private boolean bindDecoderService()
    {
        boolean result = true;
        if (inputDecoder == null)
        {
            // Bind to im decode service
            if (decoderConnection == null)
            {
                decoderConnection = new DecoderServiceConnection(this, null);
            }
            final Intent i = new Intent(this, ImDecoderService.class);
            result = bindService(i, decoderConnection, Context.BIND_AUTO_CREATE);
        }
        return result;
    }
    
    private void uploadData(int vid)
    {
        ConnectionManager connectionManager = new ConnectionManager(this);
        // The offline check comes first, so no upload task starts without a network. The dialog
        // title names the button that was pressed.
        if (!connectionManager.isNetworkConnected())
        {
            int titleRes = (vid == 1) ?
                R.string.voice_setting_update_contact_btn_text :
                R.string.voice_setting_update_user_word_btn_text;
            String title = getString(titleRes);
            String message = getString(R.string.tip_connection_network_fail_dialog);
            Dialog netTipDialog = DialogFactory.createDialog(this,
                    getResources().getDrawable(R.drawable.app_icon), title, message);
            netTipDialog.show();
            return;
        }
        
        // vid 1 runs the contact task; any other value runs the user-word task.
        AsyncTask<Void, ?, ?> uploadTask = (vid == 1) ?
            new ContactUploadTask(this, this) : new UserWordUploadTask(this, this);
        uploadTask.execute();
    }

    /**
     * Show result after uploading.
     * (vid == 1) means upload contact, else upload user word.
     */
    private void showResult(int vid, boolean success)
    {
        // Closes the dialog held in the field, if it is showing, before the result dialog appears.
        dismissDialog();
        
        // upload is true for user words and false for contacts; any vid other than 1 counts as
        // user words.
        boolean upload = (vid != 1);
        String title =
            getString((upload ? R.string.voice_setting_update_user_word_btn_text
                      : R.string.voice_setting_update_contact_btn_text));
        String message = null;

        if (success)
        {
            int min;
            if (!upload)
            {
                // min is -1 for a null or empty list, otherwise the list size; -1 selects the
                // zero-items message.
                min = (contactList == null || contactList.size() == 0) ?
                        -1 : contactList.size();
            }
            else
            {
                min = (userWordList == null || userWordList.size() == 0) ?
                        -1 : userWordList.size();
            }

            if (min == -1)
            {
                message =
                    getString((upload ? R.string.voice_setting_update_success_zero_user_word
                              : R.string.voice_setting_update_success_zero_contact));
            }
            else
            {
                int countRes = upload ?
                    R.string.voice_setting_update_success_tip_user_word :
                    R.string.voice_setting_update_success_tip_contact;
                            
                // The message is the head, the item count, the count text, up to three samples and
                // the tail. For example, 10 contacts give the head, "10", the contact text, three
                // random names with the separator and "more", then the tail.
                List temp = upload ? userWordList : contactList;
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.voice_setting_update_success_tip_head));
                builder.append(temp.size());
                builder.append(getString(countRes));
                builder.append(buildSampleText(temp, 3));
                builder.append(getString(R.string.voice_setting_update_success_tip_tail));
                message = builder.toString();
            }

            if (upload)
            {
                // The server upload runs only on success, using the stored user id and the login
                // sid from the current user info.
                operationManager.uploadUserWordForPersonalizedVoice(KeyboardSettings.getUserId(), AppConfig2.getInstance().getUserInfo().getLoginSid(), "", 0);
            }
            else
            {
                operationManager.uploadContactsForPersonalizedVoice(KeyboardSettings.getUserId(), AppConfig2.getInstance().getUserInfo().getLoginSid(), "", 0);
            }
        }
        else
        {
            message =
                getString((upload ? R.string.voice_setting_update_user_word_fail
                          : R.string.voice_setting_update_contact_fail));
        }

        // The reported list is cleared on both success and failure, so the next result relies on a
        // freshly set list.
        if (!upload)
        {
            contactList = null;
        }
        else
        {
            userWordList = null;
        }

        Drawable icon = null;
        Dialog dialog = DialogFactory.createDialog(this, icon, title, message);
        dialog.show();
    }
    
    private void unbindDecoderService()
    {
        unbindService(decoderConnection);
    }

    public static void showResultFor(PersonalizedVoice instance, int vid, boolean success)
    {
        instance.showResult(vid, success);
    }
    
    public static boolean checkUserWordType(PersonalizedVoice instance, int vid)
    {
        return instance.isUserWordType(vid);
    }

    /**
     * Dismisses the dialog if it is showing.
     */
    public void dismissDialog()
    {
        // The field is cleared only when the dialog was showing; a dialog that is not showing
        // stays referenced.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
            dialog = null;
        }
    }
    
    @Override
    public void onClick(View currentView)
    {
        // Button ids map to vid 1 for contacts and 2 for user words; clicks from any other view
        // are ignored.
        if (currentView.getId() == R.id.voice_setting_update_contact_btn_id)
        {
            uploadData(1);
        }
        else if (currentView.getId() == R.id.voice_setting_update_user_word_btn_id)
        {
            uploadData(2);
        }  
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the bind in onCreate, which always creates decoderConnection because no
        // decoder is held at that point.
        unbindDecoderService();
        super.onDestroy();
    }
}
