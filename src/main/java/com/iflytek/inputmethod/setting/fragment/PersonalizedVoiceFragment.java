/*
 * Shows a dialog with two buttons that collect either the input engine's user words or the device
 * contacts' names, upload them to the voice recognizer and report the outcome. onCreateView
 * inflates the layout, wires both buttons to onClick, starts binding ImDecoderService and builds
 * the operation manager, while the service connection fills mInputDecode once bound. A click
 * checks the network and then runs one of two AsyncTasks: onPreExecute shows the shared progress
 * dialog, and doInBackground reads through mInputDecode and stores the collected list in
 * mUserWords or mContactNames. onPostExecute passes the boolean to handleResult, which builds the
 * summary from that list and notifies the server on success. onDestroy unbinds the service.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.inputmethod.business.inputdecode.impl.engine.EngineWord;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.pad.R;
import com.iflytek.inputmethod.process.ImDecoderService;
import com.iflytek.util.system.ConnectionManager;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import unnamed.AppConfig2;
import unnamed.AppContextHolder;
import unnamed.ContactInfo;
import unnamed.ContactReader;
import unnamed.InputDecodeBinder;
import unnamed.KeyboardSettings;
import unnamed.Logger;
import unnamed.DialogFactory;

/**
 * Binds ImDecoderService to fetch user words and contacts and upload them for personalized voice input.
 */
public class PersonalizedVoiceFragment extends DialogFragment implements OnClickListener {

    static final String TAG = PersonalizedVoiceFragment.class.getSimpleName();
    /**
     * Chooses which task startUploadUserData runs and which texts handleResult uses; both methods
     * treat any value other than CONTACTS_TYPE as the user-word case.
     */
    private static final int CONTACTS_TYPE = 1;// 通讯录
    private static final int USERWORD_TYPE = 2;// 用户词典

    /**
     * Created in onCreateView and used only by handleResult to notify the server after a
     * successful upload, so it is null until the view has been created.
     */
    private OperationManager mUserManager;

    /**
     * Its callbacks run on the main thread and only set or clear mInputDecode, which both tasks
     * read from their background threads.
     */
    private class ImDecoderServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the service to return an InputDecodeBinder; any other binder type
            // throws ClassCastException here.
            mInputDecode = ((InputDecodeBinder) service).getInputDecode();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Once disconnected, a task started afterwards returns false at once and the failure
            // message is shown.
            mInputDecode = null;
        }

    }

    private ImDecoderServiceConnection mImDecoderServiceConnection;
    /**
     * Null until the asynchronous bind started in onCreateView completes.
     */
    InputDecode mInputDecode;

    /**
     * Shared by both tasks: each onPreExecute overwrites it, and dismissDialog clears it.
     */
    Dialog mIndeterminateProgressDlg;
    /**
     * Reads the engine's user dictionary off the UI thread, keeps plain user words of two or more
     * characters and uploads them under one named word list.
     */
    private class ConstructUserWordTask extends AsyncTask<Void, Void, Boolean> {
        private Context mContext;

        public ConstructUserWordTask(Context ct) {
            mContext = ct;
        }

        @Override
        protected void onPreExecute() {
            mIndeterminateProgressDlg = DialogFactory.create(mContext, null,
                    getString(R.string.voice_setting_update_user_word_btn_text),
                    getString(R.string.voice_setting_update_user_word_waiting), (DialogInterface.OnCancelListener) null);
            mIndeterminateProgressDlg.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Binding is asynchronous, so a click that comes before the service connects is
            // reported as a failed upload.
            if (mInputDecode == null) {
                return false;
            }
            // Words are fetched by index from 0 to count - 1; a null entry is skipped rather than
            // stopping the loop.
            int count = mInputDecode.getKeystokeInput().getUserWordsCount(0xFFFF);
            Logger.d(TAG, "user words total = " + count);
            List words = new ArrayList();
            for (int i = 0; i < count; i++) {
                EngineWord word = mInputDecode.getKeystokeInput().getUserWord(i);
                // A word is kept only when bit 0 of its type is clear and it has at least two
                // characters, so single-character words never reach the upload.
                if (word != null && isUserwordOnly(word.mType)) {
                    if (word.mWord != null && word.mWord.length() > 1) {
                        Logger.d(TAG, "word in dictionary not contact = " + word.mWord);
                        words.add(word.mWord);
                    }
                }
            }
            // Kept in a field so handleResult can report the count and sample words after the task
            // finishes; handleResult sets it back to null.
            mUserWords = words;
            Logger.d(TAG, "effective user word = " + mUserWords.size());
            boolean succ = true;// 如果没有数据，则认为是上传成功
            if (mUserWords.size() > 0) {
                String userWordName = mContext.getString(R.string.user_word_name);
                // The recognizer's boolean becomes the task result, which handleResult turns into
                // a success or failure dialog.
                succ = mInputDecode.getAsrInput().uploadUserWord(userWordName,
                        (String[]) mUserWords.toArray(new String[0]));
            }
            return succ;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // onPostExecute runs on the UI thread, so handleResult can touch views and dialogs.
            handleResult(USERWORD_TYPE, result);
        }
    }

    /**
     * Reads the device contacts off the UI thread, reduces each name to its CJK characters, drops
     * duplicates and uploads what remains.
     */
    private class ConstructContactTask extends AsyncTask<Void, Void, Boolean> {

        private Context mContext;

        public ConstructContactTask(Context ct) {
            mContext = ct;
        }

        @Override
        protected void onPreExecute() {
            mIndeterminateProgressDlg = DialogFactory.create(mContext, null,
                    getString(R.string.voice_setting_update_contact_btn_text),
                    getString(R.string.voice_setting_update_contact_waiting), (DialogInterface.OnCancelListener) null);
            mIndeterminateProgressDlg.show();
        }

        /**
         * Maps each contact to its CJK characters only. For example, a name with two Latin letters
         * followed by two CJK characters yields just those two characters, and a name with no CJK
         * characters is dropped. A null or empty input gives an empty list.
         */
        private List removeNotChineseChar(List originalNames) {
            List filteredNames = new ArrayList();
            if (originalNames == null || originalNames.size() == 0) {
                return filteredNames;
            }
            StringBuilder chinses = new StringBuilder();
            for (ContactInfo info : (List<ContactInfo>) originalNames) {
                String name = info.getName();
                if (name == null) {
                    continue;
                }
                // The builder is reused across contacts, so it must be emptied before each name.
                chinses.delete(0, chinses.length());
                for (int i = 0; i < name.length(); i++) {
                    char c = name.charAt(i);
                    // Anything outside U+4E00 to U+9FBB, such as Latin letters, digits or spaces,
                    // is left out.
                    if (c >= '\u4E00' && c <= '\u9FBB') {
                        // current char is chinese char
                        chinses.append(c);
                    }
                }
                if (chinses.length() > 0) {
                    // When every character passed the filter, the original string is added;
                    // otherwise only the collected CJK characters are.
                    if (name.length() != chinses.length()) {
                        // not entrie chinese contact name, then filterd
                        filteredNames.add(chinses.toString());
                    } else {
                        filteredNames.add(name);
                    }
                }
            }
            return filteredNames;
        }

        /**
         * Goes through a HashSet, so duplicates collapse to one entry and the returned order is
         * not the input order.
         */
        private List getDistinctName(List names) {
            List distinctNames = new ArrayList();
            if (names == null || names.size() == 0) {
                return distinctNames;
            }
            HashSet setNames = new HashSet(names);
            distinctNames.addAll(setNames);
            return distinctNames;
        }

        private List getContactUploadContent() {
            List contacts = ContactReader.getContacts(mContext);
            Logger.d(TAG, "contacts size = " + (contacts != null ? contacts.size() : " is null"));
            // removeNotChineseChar turns a null contact list into an empty one, so the later steps
            // always receive a list.
            List names = removeNotChineseChar(contacts);
            Logger.d(TAG, "remove not chinese char names' size = " + (names != null ? names.size() : " is null"));
            List distinctNames = getDistinctName(names);
            Logger.d(TAG, "distinct names's size = " + (distinctNames != null ? distinctNames.size() : " is null"));
            return distinctNames;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (mInputDecode == null) {
                return false;
            }
            mContactNames = getContactUploadContent();
            boolean result = true;
            // An empty name list skips the upload and still counts as success, which leads to the
            // zero-contacts message.
            if (mContactNames != null && mContactNames.size() > 0) {
                result = mInputDecode.getAsrInput().uploadContact((String[]) mContactNames.toArray(new String[0]));
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(CONTACTS_TYPE, result);
        }

    }

    List mContactNames;
    List mUserWords;

    /**
     * Skips binding when mInputDecode is already set. It reuses one connection object so
     * unbindDecoderService releases the same instance, and it returns bindService's result, or
     * true when already connected.
     */
    private boolean bindDecoderService() {
        boolean res = true;
        if (mInputDecode == null) {
            if (mImDecoderServiceConnection == null) {
                mImDecoderServiceConnection = new ImDecoderServiceConnection();
            }
            Intent intent = new Intent(getActivity(), ImDecoderService.class);
            res = getActivity().bindService(intent, mImDecoderServiceConnection, Context.BIND_AUTO_CREATE);
        }
        return res;
    }

    /**
     * Builds the sample shown in the success message. Example with five words and head 3: three
     * distinct random words joined by the separator, then one more separator and the "more" text.
     * With two words and head 3 it returns both words in list order. An empty list or a head of
     * zero or less returns an empty string.
     */
    private String getDescFromHead(List words, int head) {
        String desc = "";
        if (words == null || words.size() == 0 || head <= 0) {
            return desc;
        }
        String seper = getString(R.string.voice_setting_update_success_tip_seperator);
        StringBuilder sb = new StringBuilder();
        int size = words.size();
        if (head < size) {
            Random rg = new Random();
            int[] randomIdx = new int[head];
            for (int i = 0; i < randomIdx.length; i++) {
                randomIdx[i] = -1;
            }
            // i advances only when the drawn index is new, so repeats are redrawn; the loop ends
            // because head < size leaves unused indices to find.
            for (int i = 0; i < head;) {
                int idx = rg.nextInt(size);
                boolean same = false;
                for (int j = 0; j < i; j++) {
                    if (randomIdx[j] == idx) {
                        same = true;
                        Logger.d(TAG, "random index same with old " + idx);
                        break;
                    }
                }
                if (!same) {
                    Logger.d(TAG, "use new random index = " + idx);
                    sb.append(words.get(idx));
                    randomIdx[i] = idx;
                    // The separator goes only between picks; the one added after the loop sits
                    // before the "more" text.
                    if (i < head - 1)
                        sb.append(seper);
                    i++;
                }

            }
            sb.append(seper);
            sb.append(getString(R.string.voice_setting_update_success_tip_more));
        } else {
            // When head is at least the list size, every word is shown in list order with no
            // "more" text.
            for (int i = 0; i < size; i++) {
                sb.append(words.get(i));
                if (i < (size - 1))
                    sb.append(seper);
            }
        }
        return sb.toString();
    }

    /**
     * Always dismisses the progress dialog; a fragment no longer attached to its activity (closed
     * or rotated while the task ran) stops there. Otherwise it shows a result dialog. On success
     * the server is notified even when nothing was uploaded. The list is then cleared so the next
     * run starts empty.
     */
    final void handleResult(int type, boolean result) {
        dismissDialog();
        if (!isAdded()) {
            return;
        }
        String title = null;
        String msg = null;
        if (type == CONTACTS_TYPE) {
            title = getString(R.string.voice_setting_update_contact_btn_text);
            if (result) {
                StringBuilder sb = new StringBuilder();
                // The success text joins a head string, the item count, a type string, up to three
                // names from getDescFromHead and a tail string; an empty list gets the
                // zero-contacts message instead.
                if (mContactNames != null && mContactNames.size() != 0) {
                    sb.append(getString(R.string.voice_setting_update_success_tip_head));
                    sb.append(mContactNames.size());
                    sb.append(getString(R.string.voice_setting_update_success_tip_contact));
                    sb.append(getDescFromHead(mContactNames, 3));
                    sb.append(getString(R.string.voice_setting_update_success_tip_tail));
                    msg = sb.toString();
                } else {
                    msg = getString(R.string.voice_setting_update_success_zero_contact);
                }
                // The server call passes the keyboard uid and the login session id from
                // AppConfig2.
                mUserManager.uploadContactsForPersonalizedVoice(KeyboardSettings.getUid(), AppConfig2.getInstance().getUserInfo()
                        .getLoginSid(), "", 0);
            } else {
                msg = getString(R.string.voice_setting_update_contact_fail);
            }
            mContactNames = null;
        } else {
            title = getString(R.string.voice_setting_update_user_word_btn_text);
            if (result) {
                StringBuilder sb = new StringBuilder();
                // Built the same way as the contacts message, using the user-word texts.
                if (mUserWords != null && mUserWords.size() != 0) {
                    sb.append(getString(R.string.voice_setting_update_success_tip_head));
                    sb.append(mUserWords.size());
                    sb.append(getString(R.string.voice_setting_update_success_tip_user_word));
                    sb.append(getDescFromHead(mUserWords, 3));
                    sb.append(getString(R.string.voice_setting_update_success_tip_tail));
                    msg = sb.toString();
                } else {
                    msg = getString(R.string.voice_setting_update_success_zero_user_word);
                }
                mUserManager.uploadUserWordForPersonalizedVoice(KeyboardSettings.getUid(), AppConfig2.getInstance().getUserInfo()
                        .getLoginSid(), "", 0);
            } else {
                msg = getString(R.string.voice_setting_update_user_word_fail);
            }
            mUserWords = null;
        }
        Dialog dlg = DialogFactory.create(getActivity(), null, title, msg);
        dlg.show();
    }

    /**
     * True when bit 0 of type is clear; for example, 2 gives true and 3 gives false.
     */
    final boolean isUserwordOnly(int type) {
        return (type & 1) == 0 ? true : false;
    }

    private void startUploadUserData(int type) {
        // Without a network, only a dialog with the app icon is shown, and no progress dialog or
        // task is started.
        ConnectionManager cnm = new ConnectionManager(getActivity());
        if (!cnm.isNetworkConnected()) {
            int title = type == CONTACTS_TYPE ? R.string.voice_setting_update_contact_btn_text
                    : R.string.voice_setting_update_user_word_btn_text;
            DialogFactory.create(getActivity(), getResources().getDrawable(R.drawable.app_icon), getString(title),
                    getString(R.string.tip_connection_network_fail_dialog)).show();
        } else {
            // A fresh task is built for each click because an AsyncTask instance can execute only
            // once.
            AsyncTask<Void, Void, Boolean> task = null;
            if (type == CONTACTS_TYPE) {
                task = new ConstructContactTask(getActivity());
            } else {
                task = new ConstructUserWordTask(getActivity());
            }
            task.execute();
        }
    }

    /**
     * Must receive the same connection object that bindDecoderService passed to bindService.
     */
    private void unbindDecoderService() {
        getActivity().unbindService(mImDecoderServiceConnection);
    }

    /**
     * Dismisses and clears the field only while the dialog is showing; a dialog that is not
     * showing stays referenced.
     */
    public void dismissDialog() {
        if (mIndeterminateProgressDlg != null && mIndeterminateProgressDlg.isShowing()) {
            mIndeterminateProgressDlg.dismiss();
            mIndeterminateProgressDlg = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.voice_setting_update_contact_btn_id) {
            startUploadUserData(CONTACTS_TYPE);
        } else if (v.getId() == R.id.voice_setting_update_user_word_btn_id) {
            startUploadUserData(USERWORD_TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e(TAG, getTag() + getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the dialog's title and lets a touch outside it cancel it.
        getDialog().setTitle(R.string.setting_personalized_voice);
        getDialog().setCanceledOnTouchOutside(true);
        View view = null;
        // Devices below API level 14 get a separate layout that defines the same two button ids.
        if (Build.VERSION.SDK_INT < 14) {

            view = inflater.inflate(R.layout.personalized_voice_setting_11, container, false);
        } else {
            view = inflater.inflate(R.layout.personalized_voice_setting, container, false);
        }
        // setPadding takes pixels, so the visual padding varies with screen density.
        view.setPadding(30, 6, 30, 18);
        Button btn = (Button) view.findViewById(R.id.voice_setting_update_contact_btn_id);
        btn.setOnClickListener(this);
        btn = (Button) view.findViewById(R.id.voice_setting_update_user_word_btn_id);
        btn.setOnClickListener(this);
        // Binding runs asynchronously, so the buttons work before the service connects, and a task
        // started too early reports failure.
        bindDecoderService();
        final AppConfig2 appConfig = AppConfig2.getInstance();
        // The HttpContext calls getActivity() and reads the AppConfig2 values each time it is
        // asked, so they are fetched at request time.
        mUserManager = OperationManagerFactory.newInstance(null, new HttpContext() {
            @Override
            public Context getContext() {
                return getActivity();
            }

            @Override
            public HttpHost getHttpHost() {
                return appConfig.getHttpHost();
            }

            @Override
            public UsernamePasswordCredentials getUserPasswordCred() {

                return appConfig.getUserPasswordCred();
            }
        }, appConfig.getUserInfo(), AppContextHolder.getAppContext());
        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the bind made in onCreateView.
        unbindDecoderService();
        Logger.d(TAG, "onDetroy" + getId());
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Logger.d(TAG, "onDetach" + getId());
        super.onDetach();
    }

    @Override
    public void onPause() {
        Logger.d(TAG, "onPause" + getId());
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.d(TAG, "onResume" + getId());
        super.onResume();
    }

}
