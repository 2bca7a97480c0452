/*
 * Builds the feedback form from a layout, prefills it from the hosting activity's intent and
 * submits it as an asynchronous feedback operation. A submit checks connectivity, starts the
 * request, optionally uploads logs and shows a cancellable progress dialog. The operation manager
 * reports back through onResult, which posts to ResultHandler to close the dialog and report the
 * outcome. The package-private fields are shared state read and written by ContentWatcher,
 * SendLogListener, CancelListener and ResultHandler.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.FeedbackType;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.impl.ProtocolParams;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.process.AddressConfig;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.viafly.mmp.MmpActivity;

/**
 * Show the suggestion content panel used for user to send feedback.
 */
public final class SuggestionPanel implements View.OnClickListener, OnOperationResultListener {
    
     /**
      * Must be an Activity, because the constructor casts it to read the launching intent.
      */
     Context context;
    
     Dialog progressDialog;
     /**
      * Replaced on every submit; CancelListener reads it at cancel time, so it refers to the
      * manager of the latest request.
      */
     OperationManager operation;
    
     /**
      * The last text seen by ContentWatcher, used only to decide whether submit is enabled.
      */
     CharSequence suggestionText;
    
     EditText descEdit;
     /**
      * Defaults to true and is mirrored from the checkbox; when true, submitting also uploads the
      * log group.
      */
     boolean sendLog;
    
    private View view;
    
    private ContentWatcher textWatcher;
    
    private ConnectionManager connectionManager;
    
    private Handler handler = new ResultHandler(this);
    
    private CheckBox sendLogCheckBox;
    
    protected Button submitButton;
    
    private String feedbackContent;
    
    private String contactNumber;
    
    private EditText numberEdit;
    
    private int feedbackType;
    
    private TextView recordLink;
    
    private com.iflytek.inputmethod.process.ImeEnvironment processManager;
    
    public SuggestionPanel(final Context context) {
        super();
        
        this.context = context;
        processManager = com.iflytek.inputmethod.process.ImeEnvironment.getInstance();
        connectionManager = new ConnectionManager(this.context);
        
        sendLog = true;
        view = LayoutInflater.from(this.context).inflate(LayoutRes.suggestion, null);
        recordLink = (TextView) view.findViewById(IdRes.record);
        recordLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        recordLink.getPaint().setAntiAlias(true);
        recordLink.setOnClickListener(this);
        textWatcher = new ContentWatcher(this);
        descEdit = (EditText) view.findViewById(IdRes.suggestion_desc);
        descEdit.addTextChangedListener(textWatcher);
        
        numberEdit = (EditText) view.findViewById(IdRes.suggestion_number);
        
        sendLogCheckBox = (CheckBox) view.findViewById(IdRes.checkbox_sendlog);
        submitButton = (Button) view.findViewById(IdRes.suggest_submit);
        submitButton.setOnClickListener(this);
        // Starts disabled; ContentWatcher and applyIntent enable it once there is text.
        submitButton.setEnabled(false);
        // Checked before the listener is attached, so this initial state fires no callback.
        sendLogCheckBox.setChecked(sendLog);
        sendLogCheckBox.setOnCheckedChangeListener(new SendLogListener(this));
        
        // Applied last, after all views and listeners exist, because it writes to descEdit and the
        // submit button.
        applyIntent(((Activity) this.context).getIntent());
    }
    
    public View getView() {
        return view;
    }
    
    /**
     * 对建议反馈界面做初始化
     * 
     * @param intent 带有需要显示的信息的intent
     */
    public void applyIntent(final Intent intent) {
        // A missing extra defaults to the SUGGESTION ordinal; the value is sent as the feedback
        // type and is also used in the record-link URL.
        feedbackType = intent.getIntExtra("extra_suggest_type", FeedbackType.SUGGESTION
                .ordinal());
        String desc = intent.getStringExtra("extra_suggest_desc");
        
        if (desc != null) {
            descEdit.setText(desc);
            // Runs after setText has already triggered ContentWatcher, so a preset description
            // always leaves submit enabled, even a blank one.
            submitButton.setEnabled(true);
            sendLogCheckBox.setChecked(true);
        }
    }
    
    public void setDescHint(String hint) {
        if (descEdit != null) {
            descEdit.setHint(hint);
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.suggest_submit) {
            feedbackContent = descEdit.getText().toString();
            contactNumber = numberEdit.getText().toString();
            
            // Without a network no request is made and no dialog appears; the typed text stays in
            // place.
            if (!connectionManager.isNetworkConnected()) {
                Toast.makeText(context,
                        context.getString(ResourceIds.tip_suggestion_send_no_net),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            AppConfig c = processManager.getAppConfig();
            // The panel registers itself as the result listener, so onResult receives the outcome
            // of this request.
            operation = BlcController.newInstance(context, processManager, c).obtain(this, true);
            long requestId;
            requestId = operation.feedBack(feedbackType, feedbackContent, contactNumber);
            
            if (sendLog) {
                IFlyLogger.uploadLogByGroup(1, ImeDecoderService.smartDir);
            }
            
            // Cancelling this dialog cancels the request by its id; ResultHandler dismisses it
            // when a feedback result arrives.
            progressDialog = (AlertDialog) DialogBuilder.createIndeterminateProgressDlg(context,
                    context.getString(ResourceIds.setting_suggestion_feedback),
                    context.getString(ResourceIds.tip_suggestion_sending), new CancelListener(this,
                            requestId));
            progressDialog.show();
        }
        else if (v.getId() == IdRes.record) {
            Intent i = new Intent(context, MmpActivity.class);
            // The record-page URL combines the configured feedback address, the current feedback
            // type, the user account and the app config.
            String url = ProtocolParams.buildFeedBackUrlParams(AddressConfig.feedbackUrl,
                    feedbackType, Settings2.getUserAccount(), ImeEnvironment.getInstance()
                            .getAppConfig());
            i.putExtra("extra_back_key_event", false);
            i.putExtra("url", url);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
    
    @Override
    public void onResult(int result, OperationInfo data, long requestId, int operation) {
        // Hands the result to ResultHandler's thread instead of touching views here; arg1 carries
        // the operation type, arg2 the result code and obj the data.
        Message msg = handler.obtainMessage(100, operation, result,
                data);
        msg.sendToTarget();
    }
}
