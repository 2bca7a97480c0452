/*
 * Account settings screen that rebuilds its preference rows on each resume from the current login
 * state, and while logged in runs logout, user-dictionary backup and recovery, and
 * personalized-voice requests through an operation manager. Each request starts from
 * onPreferenceClick and shows a waiting dialog whose cancel listener holds the request id. Results
 * come back through onResult, which posts them to a handler, and handleOperationResult maps each
 * result type to dismissing the waiting dialog and showing an outcome dialog. A recovered
 * dictionary is fetched by DownloadRecorder behind a progress dialog kept up to date by
 * updateProgress and dismissProgressDialog. The decoder service is bound in onCreate and unbound
 * in onDestroy, and loadUserDictionary2 copies a downloaded file over the user dictionary path
 * before asking the decoder to reload it.
 */
package com.iflytek.inputmethod.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.UserDictInfo;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.download.DownloadService;
import com.iflytek.inputmethod.pad.R;
import com.iflytek.inputmethod.process.ImDecoderService;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.viafly.mmp.MmpActivity;
import com.iflytek.viafly.mmp.MmpConstants;
import com.iflytek.viafly.mmp.URLParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppContextHolder;
import unnamed.PersonalizedVoiceHelper;
import unnamed.AppConfig2;
import unnamed.KeyboardSettings;
import unnamed.DownloadRecorder;
import unnamed.OperationListener;
import unnamed.ProgressCancelListener;
import unnamed.ProgressDismissListener;
import unnamed.ProgressReceiver;
import unnamed.LogoutConfirmListener;
import unnamed.ApplyCancelListener;
import unnamed.UploadCancelListener;
import unnamed.RecoverCancelListener;
import unnamed.ResultHandler;
import unnamed.PersonalizedVoiceOkListener;
import unnamed.HideDownloadListener;
import unnamed.ProgressCancelButtonListener;
import unnamed.DecodeConnection;
import unnamed.Logger;
import unnamed.DialogFactory;

public class UserCenterActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener,
        OnOperationResultListener
{
    /**
     * Shared by all instances: incremented in onCreate and decremented in onDestroy, and only read
     * for logging.
     */
    private static int s_instances = 0;

    /**
     * Rows held so onPreferenceClick can tell which one was tapped by reference comparison;
     * refreshPreferences sets them only while logged in, and at most one of the two
     * personalized-voice rows is assigned per refresh.
     */
    private Preference logoutPreference;
    private Preference backupPreference;
    private Preference recoverPreference;
    private Preference personalizedVoicePreference;
    private Preference applyPersonalizedVoicePreference;

    /**
     * Rows of the logged-out layout, compared by reference in onPreferenceClick.
     */
    Preference loginPreference;
    Preference registerPreference;

    /**
     * Created lazily by bindDecodeService and passed unchanged to unbindService in onDestroy.
     */
    private DecodeConnection decodeServiceConnection;

    /**
     * Waiting dialog of the pending request; each new request replaces it, and dismissDialog
     * clears it when the result arrives.
     */
    private Dialog dialog;
    private ProgressDialog progressDialog;

    /**
     * Fetched again from the singleton on every refresh.
     */
    private AppConfig2 accountManager;
    private ConnectionManager connectionManager;
    /**
     * Rebuilt on each logged-in refresh and null until the first one, so the logged-in actions
     * rely on refreshPreferences having run in onResume.
     */
    private OperationManager operationManager;

    /**
     * Checked for null before each use: backup saves user words only when it is set,
     * loadUserDictionary2 returns false without it, and bindDecodeService binds only while it is
     * null.
     */
    private InputDecode inputDecode;

    /**
     * Receives every operation result posted by onResult.
     */
    private Handler handler = new ResultHandler(this);

    /**
     * Snapshot of the login flag taken in refreshPreferences; onPreferenceClick uses it to pick
     * which set of rows can match.
     */
    private boolean isLogined = false;

    /**
     * URL of the last recovery download, kept so startDownloadService can pass it on.
     */
    private String dictUrl;

    /**
     * Last dictionary-fetch result, stored even when it is null or reports failure.
     */
    private UserDictInfo userDictInfo;

    /**
     * Registered each time showProgressDialog runs, with the action filter built there.
     */
    private BroadcastReceiver progressReceiver = new ProgressReceiver(this);

    /**
     * Clears and rebuilds the whole screen from the current login state, so calling it from
     * onResume and after logout keeps the rows matched to the account. Logged in, it loads the
     * logged-in layout, adds one personalized-voice row in code, wires the fixed rows and creates
     * the connection and operation managers; logged out, it loads the login and register layout.
     */
    private void refreshPreferences()
    {
        accountManager = AppConfig2.getInstance();
        AppConfig appConfig = accountManager.getAppConfig();
        isLogined = appConfig.isLogined();

        PreferenceScreen preferenceScreen = this.getPreferenceScreen();
        if ( null != preferenceScreen )
        {
            // Clearing first matters because addPreferencesFromResource adds to the existing
            // screen, so without it every resume would append another copy of the rows.
            preferenceScreen.removeAll();
        }
        if ( this.isLogined )
        {
            addPreferencesFromResource(R.xml.user_center_logined);

            // The apply row appears only for a user who is neither personal nor already applied;
            // if either flag is true the row that opens the voice screens is shown instead.
            // Example: isPersonal false and isApplied true gives the personalized-voice row.
            if ( ! appConfig.isPersonal() && ! PersonalizedVoiceHelper.isApplied() )
            {
                String preferenceKey = getString(R.string.setting_apply_personalized_voice_key);
                boolean succeed = addPreference2(preferenceKey,
                        getString(R.string.setting_apply_personalized_voice),
                        getString(R.string.setting_apply_personalized_summary));
                // addPreference2 returns false when there is no screen; the field then keeps its
                // previous value and the new row gets no listener.
                if ( succeed )
                {
                    applyPersonalizedVoicePreference = findPreference(preferenceKey);
                    applyPersonalizedVoicePreference.setOnPreferenceClickListener(this);
                }
            }
            else
            {
                String preferenceKey = getString(R.string.setting_personalized_voice_key);
                boolean succeed = addPreference2(preferenceKey,
                        getString(R.string.setting_personalized_voice),
                        getString(R.string.setting_personalized_voice_summary));
                if ( succeed )
                {
                    personalizedVoicePreference = findPreference(preferenceKey);
                    personalizedVoicePreference.setOnPreferenceClickListener(this);
                }
            }

            // These keys must exist in the logged-in layout, since findPreference returns null for
            // an unknown key and setting the listener on null would throw.
            backupPreference = findPreference(getString(R.string.setting_dictionary_backup_key));
            backupPreference.setOnPreferenceClickListener(this);

            recoverPreference = findPreference(getString(R.string.setting_dictionary_recover_key));
            recoverPreference.setOnPreferenceClickListener(this);

            logoutPreference = findPreference(getString(R.string.setting_logout_key));
            logoutPreference.setOnPreferenceClickListener(this);

            accountManager.networkConnectionChange(this);

            connectionManager = new ConnectionManager(this);
            OperationListener operationListener = new OperationListener(this);
            // A new manager on every logged-in refresh, with results delivered through an
            // OperationListener built around this activity.
            operationManager = OperationManagerFactory.newInstance(this, operationListener,
                    appConfig, AppContextHolder.getInstance());
        }
        else
        {
            addPreferencesFromResource(R.xml.user_center_to_login);

            loginPreference = findPreference(getText(R.string.setting_login_key));
            loginPreference.setOnPreferenceClickListener(this);

            registerPreference = findPreference(getText(R.string.setting_register_key));
            registerPreference.setOnPreferenceClickListener(this);
        }
    }

    /**
     * Builds a plain row with the given key, title and summary and appends it to the current
     * screen, so findPreference can locate it by key afterwards. Returns false when there is no
     * screen, otherwise the result of addPreference.
     */
    private boolean addPreference2(final String preferenceKey, String preferenceTitle,
            String preferenceSummary)
    {
        boolean result = false;
        if ( null == getPreferenceScreen() )
        {
            result = false;
        }
        else
        {
            Preference preference = new Preference(this);
            preference.setKey(preferenceKey);
            preference.setTitle(preferenceTitle);
            preference.setSummary(preferenceSummary);
            result = getPreferenceScreen().addPreference(preference);
        }
        return result;
    }

    /*
     * 处理操作结果。
     */
    @Override
    public void onResult(int error, OperationInfo info, long requestId, int operationType)
    {
        // Packs the result into one message with what 100, the operation type in arg1, the error
        // code in arg2 and the info as obj, so handling runs on the handler rather than in the
        // callback itself.
        handler.obtainMessage(100, operationType, error, info)
                .sendToTarget();
    }

    /*
     * 处理设置项点击事件。
     */
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        // Rows are matched by identity against the fields of the current mode; returning false for
        // an unmatched row reports the click as not handled.
        if ( isLogined )
        {
            if ( preference == logoutPreference )
            {
                // 注销确认
                DialogFactory.createConfirmDialog(this, null, getString(R.string.setting_logout),
                        getString(R.string.message_logout_confirm), new LogoutConfirmListener(this))
                        .show();
            }
            else if ( preference == backupPreference )
            {
                // 备份
                backupUserDict();
            }
            else if ( preference == recoverPreference )
            {
                // 恢复
                recoverUserDict();
            }
            else if ( preference == personalizedVoicePreference )
            {
                // 个性化语音
                if ( AppConfig2.getInstance().getAppConfig().isPersonal() )
                {
                    // 是个性化用户
                    startActivity(new Intent(this, PersonalizedVoice.class));
                }
                else
                {
                    // 非个性化用户
                    startActivity(new Intent(this, PersonalizedVoicePretest.class));
                }
            }
            else if ( preference == applyPersonalizedVoicePreference )
            {
                // Starts the request behind a cancelable waiting dialog; the outcome arrives later
                // as result type 24.
                applyForPersonalizedVoice();
            }
            else
            {
                return false;
            }
        }
        else
        {
            if ( preference == loginPreference )
            {
                // 登录
                String url = URLParams.buildUrlParams(MmpConstants.LOGIN_URL,
                        KeyboardSettings.getUserName(), AppConfig2.getInstance().getAppConfig());
                Logger.d("TabTest", "****************"
                        + "  login url = " + url);
                // Login happens in MmpActivity with the URL in the "url" extra; the new login
                // state is picked up when onResume rebuilds this screen.
                Intent intent = new Intent(this, MmpActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
            else if ( preference == registerPreference )
            {
                // 注册
                String url = URLParams.buildUrlParams(MmpConstants.REGISTER_URL, null, AppConfig2
                        .getInstance().getAppConfig());
                // Registration uses the same web activity, with no user name in the URL
                // parameters.
                Intent intent = new Intent(this, MmpActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
            else
                return false;
        }
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // Unbinds through the application context, the same context bindDecodeService used, since
        // a binding is released on the context that made it.
        unbindDecodeService();
        s_instances--;
        Logger.d("TabTest", "UserCenterLogined onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        s_instances++;
        Logger.d("TabTest", "UserCenterLogined onCreate, instance = " + s_instances);
        // Binding here pairs with the unbind in onDestroy, so one binding spans the activity's
        // life.
        bindDecodeService();
    }

    /**
     * Binds only while inputDecode is null, reusing one connection object; returns true when no
     * binding was needed, otherwise the result of bindService. The application context keeps the
     * binding tied to the application rather than this activity's context.
     */
    private boolean bindDecodeService()
    {
        boolean result = true;
        if ( inputDecode == null )
        {
            if ( decodeServiceConnection == null )
            {
                decodeServiceConnection = new DecodeConnection(this, null);
            }
            Intent decodeService = new Intent(this, ImDecoderService.class);
            result = getApplicationContext().bindService(decodeService, decodeServiceConnection,
                    Context.BIND_AUTO_CREATE);
        }
        return result;
    }

    private void unbindDecodeService()
    {
        getApplicationContext().unbindService(decodeServiceConnection);
    }

    @Override
    public void onPause()
    {
        Logger.d("TabTest", "UserCenterLogined onPause");
        // Dismissing here keeps the progress dialog from staying attached to a paused activity;
        // the download itself is not stopped in this method.
        dismissProgressDialog();

        super.onPause();
    }

    @Override
    public void onResume()
    {
        Logger.d("TabTest", "UserCenterLogined onResume");
        // Rebuilding on every resume makes a login done in MmpActivity, or a logout, show up as
        // soon as the screen returns to front.
        refreshPreferences();

        super.onResume();
    }

    /**
     * 注销
     */
    private void logout()
    {
        // The server logout is sent only with a network, but the local state is cleared either
        // way, so an offline user still ends up logged out here. The user name is kept while the
        // other two text fields are emptied.
        Logger.d("DictionaryAndPasswordSettings", "start log out, login = " + KeyboardSettings.isLogined()
                + ", username = " + KeyboardSettings.getUserName());
        if ( connectionManager.isNetworkConnected() )
        {
            Logger.d("DictionaryAndPasswordSettings", "start logout, user name = "
                    + KeyboardSettings.getUserName());
            // 到服务器注销
            operationManager.logout(KeyboardSettings.getUserName(), KeyboardSettings.getLoginSid());
        }
        KeyboardSettings.saveLoginInfo(false, KeyboardSettings.getUserName(), "", "", false);
        AppConfig2.getInstance().setLoginInfo(false, "", "", false);
        Logger.d("TabTest", "start logout from logined activity");

        // Redraws the screen with the logged-out rows.
        refreshPreferences();
    }

    private void backupUserDict()
    {
        Logger.d("DictionaryAndPasswordSettings", "mInputDecode != null is " + (inputDecode != null));
        // Flushes the decoder's user words into the dictionary file first so the upload includes
        // them; skipped when the decoder is not bound.
        if ( inputDecode != null )
        {
            // 先保存用户词
            inputDecode.getKeystokeInput().saveUserWordsToDictionary();
        }
        // Without a network only a notice is shown and no request starts.
        if ( ! connectionManager.isNetworkConnected() )
        {
            DialogFactory.createDialog(this, null, getString(R.string.setting_dictionary_backup),
                    getString(R.string.tip_connection_network_fail_dialog)).show();
        }
        else
        {
            // The returned request id goes into UploadCancelListener, tying the waiting dialog to
            // this upload.
            long requestId = operationManager.uploadUserDict(KeyboardSettings.getUserDictPath(this),
                    KeyboardSettings.getUserName(), KeyboardSettings.getPassword());

            dialog = DialogFactory.createDialog(this, null, getString(R.string.setting_dictionary_backup),
                    getString(R.string.message_dic_backup_waiting),
                    new UploadCancelListener(this, requestId));
            dialog.show();
        }
    }

    private void recoverUserDict()
    {
        if ( ! connectionManager.isNetworkConnected() )
        {
            DialogFactory.createDialog(this, null, getString(R.string.setting_dictionary_recover),
                    getString(R.string.tip_connection_network_fail_dialog)).show();
        }
        else
        {
            // This fetches the dictionary info, not the file; the download starts only when the
            // result arrives as type 8.
            long requestId = operationManager.getUserDict(KeyboardSettings.getUserName(),
                    KeyboardSettings.getPassword());
            dialog = DialogFactory.createDialog(this, null, getString(R.string.setting_dictionary_recover),
                    getString(R.string.message_get_download_user_dict_info),
                    new RecoverCancelListener(this, requestId));
            dialog.show();
        }
    }

    /**
     * Dispatches by operation type; each handled case first dismisses the waiting dialog and then
     * shows one outcome dialog, except a usable dictionary fetch, which starts a download instead.
     * Any other type is ignored.
     */
    private void handleOperationResult(int operationType, int error, OperationInfo info)
    {
        switch ( operationType )
        {
        case 8:
            // 获取用户词库
            dismissDialog();
            // Error 0 only means a reply came back; the reply's own success flag and URL are still
            // checked below.
            if ( error == 0 )
            {
                UserDictInfo dictInfo = (UserDictInfo) info;
                userDictInfo = dictInfo;
                // Three cases count as failure here: null info, an unsuccessful reply, or a reply
                // with no URL. Example: a successful reply with a null URL still shows the server
                // description when it has one.
                if ( dictInfo == null || ! dictInfo.isSuccessful()
                        || dictInfo.getDictUrl() == null )
                {
                    if ( dictInfo != null && dictInfo.getDesc() != null )
                    {
                        // 显示服务器提示信息
                        DialogFactory.createDialog(this, null,
                                getString(R.string.setting_dictionary_recover), dictInfo.getDesc()).show();
                    }
                    else
                    {
                        // 显示恢复失败
                        String recoverDialogMessage = getString(R.string.message_recover_user_dict_failed);
                        DialogFactory.createDialog(this, null,
                                getString(R.string.setting_dictionary_recover),
                                recoverDialogMessage).show();
                    }
                }
                else
                {
                    // 显示更新词库对话框
                    if ( ! isExternalStorageMounted() )
                    {
                        // The download needs mounted external storage; without it only a notice is
                        // shown.
                        DialogFactory.createDialog(this, null,
                                getString(R.string.setting_dictionary_recover),
                                getString(R.string.download_sdcard_invalid)).show();
                    }
                    else
                    {
                        // Shows an indeterminate bar, because max is 0, and no hide button,
                        // because showBackground is false, until real progress arrives.
                        showProgressDialog(R.string.setting_dictionary_recover, false, true, 0, 0);
                        // userDictInfo refers to this same object, so clearing the description
                        // here also clears the stored copy.
                        dictInfo.setDesc(null);
                        dictUrl = dictInfo.getDictUrl();

                        // Starts the download from the reply's URL; dictUrl keeps a copy for
                        // startDownloadService.
                        DownloadRecorder.startDownload(this, dictInfo.getDictUrl());
                    }

                }
            }
            else
            {
                // 显示恢复失败
                String recoverDialogMessage = getString(R.string.message_recover_user_dict_failed);
                DialogFactory.createDialog(this, null, getString(R.string.setting_dictionary_recover),
                        recoverDialogMessage).show();
            }
            break;
        case 9:
            // 上传用户词库
            dismissDialog();
            // Assigned on every branch below, so the show call after the if/else always has a
            // dialog.
            Dialog backupDialog;
            if ( error == 0 )
            {
                BasicInfo basicInfo = (BasicInfo) info;
                // Success wins over any description; a non-empty description is shown only for a
                // reply that did not succeed.
                if ( basicInfo != null && basicInfo.isSuccessful() )
                {
                    // 显示备份成功
                    backupDialog = DialogFactory.createDialog(this, null,
                            getString(R.string.setting_dictionary_backup),
                            getString(R.string.message_upload_user_dict_succeed));
                }
                else if ( basicInfo != null && basicInfo.getDesc() != null
                        && basicInfo.getDesc().length() > 0 )
                {
                    // 显示备份错误信息
                    backupDialog = DialogFactory.createDialog(this, null,
                            getString(R.string.setting_dictionary_backup), basicInfo.getDesc());
                }
                else
                {
                    // 显示备份失败
                    String uploadDialogMessage = getString(R.string.message_upload_user_dict_failed);
                    backupDialog = DialogFactory.createDialog(this, null,
                            getString(R.string.setting_dictionary_backup), uploadDialogMessage);
                }
            }
            else
            {
                // 显示备份失败
                String uploadDialogMessage = getString(R.string.message_upload_user_dict_failed);
                backupDialog = DialogFactory.createDialog(this, null, getString(R.string.setting_dictionary_backup),
                        uploadDialogMessage);
            }
            backupDialog.show();
            break;

        case 24:
            // 申请个性化语音
            dismissDialog();
            // Starts from the failure message and no OK listener and only upgrades them, so an
            // error code or null info falls through to the failure dialog.
            String applyDialogTilte = getString(R.string.setting_apply_personalized_voice);
            String applyDialogMessage = getString(R.string.message_apply_apply_personalized_voice_failed);
            PersonalizedVoiceOkListener okListener = null;
            if ( error == 0 )
            {
                BasicInfo basicInfo = (BasicInfo) info;
                if ( null != basicInfo )
                {
                    // Success sets the personal flag in both AppConfig and KeyboardSettings, so
                    // the next refresh shows the personalized-voice row instead of the apply row.
                    if ( basicInfo.isSuccessful() )
                    {
                        // 申请限时个性化语音成功后修改状态
                        AppConfig2.getInstance().getAppConfig().setIsPersonal(true);
                        KeyboardSettings.setPersonal(true);
                        applyDialogMessage = getString(R.string.message_apply_apply_personalized_voice_succeed);
                        okListener = new PersonalizedVoiceOkListener(this);
                    }
                    // A non-empty server description replaces the message after success or
                    // failure. Example: a successful reply with a description shows that text,
                    // still with the OK listener.
                    if ( ! TextUtils.isEmpty(basicInfo.getDesc()) )
                    {
                        // 显示服务器提示信息
                        applyDialogMessage = basicInfo.getDesc();
                    }
                }
            }
            // okListener is non-null only after a successful reply.
            DialogFactory.createDialog(this, null, applyDialogTilte, applyDialogMessage, okListener).show();
            break;
        default:
            break;
        }
    }

    private void applyForPersonalizedVoice()
    {
        // The request id goes into ApplyCancelListener, tying the waiting dialog to this request.
        long requestId = operationManager.applyForPersonalizedVoice(KeyboardSettings.getUserName());
        dialog = DialogFactory.createDialog(this, null, getString(R.string.setting_apply_personalized_voice),
                getString(R.string.message_apply_personalized_voice_waiting),
                new ApplyCancelListener(this, requestId));
        dialog.show();
    }

    private boolean isExternalStorageMounted()
    {
        String state = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts; read-only and other states return false.
        if ( state.equals(Environment.MEDIA_MOUNTED) )
        {
            return true;
        }
        return false;
    }

    private void dismissDialog()
    {
        // Does nothing when there is no dialog or it is already hidden.
        if ( null != dialog && dialog.isShowing() )
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void startDownloadService()
    {
        // Hands the work to DownloadService through intent extras; dictUrl is set only by a usable
        // dictionary fetch, and before that the URL extra is null.
        Intent intent = new Intent(this, DownloadService.class);

        intent.putExtra("download_action", 5);
        intent.putExtra("download_visibility", 0);
        intent.putExtra("download_url", dictUrl);
        startService(intent);
    }

    /**
     * Registers the progress receiver for the "com.iflytek.test.view" action and shows a
     * horizontal progress dialog with a cancel button, plus a hide button when showBackground is
     * true, and cancel and dismiss listeners.
     */
    private void showProgressDialog(int titleResId, boolean showBackground,
            boolean iSindeterminate, int progress, int max)
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iflytek.test.view");

        registerReceiver(progressReceiver, intentFilter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setIcon(R.drawable.app_icon);
        progressDialog.setTitle(getString(titleResId));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        if ( showBackground )
        {
            progressDialog.setButton(getText(R.string.button_text_hide_download),
                    new HideDownloadListener(this));
        }
        progressDialog.setButton2(getText(R.string.button_text_cancel),
                new ProgressCancelButtonListener(this));

        progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        progressDialog.setOnDismissListener(new ProgressDismissListener(this));
        // Whether the bar is indeterminate depends on max. Example: max 100 and progress 30 shows
        // 30 of 100, while the recovery call passes max 0 and gets an indeterminate bar.
        if ( max > 0 )
        {
            progressDialog.setMax(max);
            progressDialog.setProgress(progress);
        }
        else
        {
            progressDialog.setIndeterminate(true);
        }

        progressDialog.show();
    }

    /**
     * Returns false and changes nothing when no dialog is showing or total is 0 or less. The first
     * real update switches the bar to determinate with total as max, and later totals leave max
     * alone. Example: 512 of 2048 after an indeterminate start sets max 2048 and progress 512.
     */
    private boolean updateProgress(int progress, int total)
    {
        boolean result = false;
        if ( progressDialog != null && progressDialog.isShowing() && total > 0 )
        {
            if ( progressDialog.isIndeterminate() )
            {
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(total);
            }
            progressDialog.setProgress(progress);
            result = true;
        }
        return result;
    }

    /**
     * Returns true only when a showing dialog was dismissed, and drops the reference so a later
     * showProgressDialog builds a fresh one.
     */
    private boolean dismissProgressDialog()
    {
        boolean result = false;
        if ( progressDialog != null && progressDialog.isShowing() )
        {
            progressDialog.dismiss();
            progressDialog = null;
            result = true;
        }
        return result;
    }

    /**
     * Copies sourcePath over the user dictionary path and asks the decoder to reload it. Returns
     * false when the decoder is not bound, the copy fails or an IOException is thrown; with no
     * decoder the copy never runs, so the source file stays in place.
     */
    private boolean loadUserDictionary2(String sourcePath)
    {
        boolean result = false;

        try
        {
            if ( inputDecode != null )
            {
                String userDictionaryName = KeyboardSettings.getUserDictPath(this);
                if ( copyFile(sourcePath, userDictionaryName) )
                {
                    result = inputDecode.getKeystokeInput().loadUserDictionary();
                }
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    // 复制后删除源文件；源文件不可读或目标路径为空时也删除源文件
    private boolean copyFile(String sourcePath, String targetPath) throws IOException
    {
        // Stays false on every path except a finished copy, which returns true directly.
        boolean result = false;
        if ( sourcePath != null )
        {
            File src = new File(sourcePath);
            if ( targetPath != null )
            {
                File dst = new File(targetPath);
                if ( src.exists() && src.canRead() )
                {
                    // The old target is removed before writing, so the new file replaces it.
                    dst.delete();
                    FileInputStream fileInputStream = new FileInputStream(sourcePath);
                    FileOutputStream fileOutputStream = null;
                    try
                    {
                        fileOutputStream = new FileOutputStream(targetPath);
                        // Reads in chunks of up to 2097152 bytes, that is 2 MiB, writing only the
                        // count each read returns.
                        byte[] buffer = new byte[2097152];
                        int byteRead = 0;
                        while ( (byteRead = fileInputStream.read(buffer)) != -1 )
                        {
                            fileOutputStream.write(buffer, 0, byteRead);
                        }
                        fileOutputStream.flush();
                    }
                    finally
                    {
                        // The nested finally closes the output stream even when closing the input
                        // throws.
                        try
                        {
                            fileInputStream.close();
                        }
                        finally
                        {
                            if ( fileOutputStream != null )
                            {
                                fileOutputStream.close();
                            }
                        }
                    }
                    // The source is removed only after both streams have been closed.
                    src.delete();
                    return true;
                }
            }
            src.delete();
        }
        return result;
    }
}
