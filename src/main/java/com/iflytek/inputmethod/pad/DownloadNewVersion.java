/*
 * Runs the app's self-update flow in an activity whose only view is a placeholder, so the user
 * sees just a chain of dialogs. onCreate builds the managers and calls startUpdateFlow. That
 * method checks storage and network, then checkUpdate asks the OperationManager for version info
 * while a progress dialog shows. The result arrives in onResult, is posted to the ResultHandler,
 * and is meant to come back through dispatchOperationResult to handleOperationResult, which picks
 * an update or no-update dialog. A confirmed download goes through requestDownload to
 * checkDownloadTask and startDownload, and the dialog field holds the dialog most recently shown
 * by the flow.
 */
package com.iflytek.inputmethod.pad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.entity.UpdateType;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.download.DownloadActivity;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;
import java.util.List;

import unnamed.ActivityCallback;
import unnamed.AppConfig2;
import unnamed.AppContextHolder;
import unnamed.CancelListener;
import unnamed.CheckFailDismissListener;
import unnamed.CheckVersionCancelListener;
import unnamed.DialogFactory;
import unnamed.DownloadConfirmListener;
import unnamed.DownloadManager;
import unnamed.DownloadRecorder;
import unnamed.DownloadTask;
import unnamed.DownloadTaskCallback;
import unnamed.DownloadTaskDb;
import unnamed.InstallConfirmListener;
import unnamed.Logger;
import unnamed.NetworkFailDismissListener;
import unnamed.NoUpdateDismissListener;
import unnamed.OperationResultListener;
import unnamed.ResultHandler;
import unnamed.SdCardErrorDismissListener;
import unnamed.SdCardInvalidDismissListener;
import unnamed.StatisticsManager;
import unnamed.StatisticsType;
import unnamed.TaskExistListener;

/**
 * 下载版本更新包的Activity
 * 
 */
public class DownloadNewVersion extends Activity implements OnOperationResultListener, ActivityCallback {

	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * 提示对话框
	 */
	private Dialog dialog;
	
	/**
	 * 操作管理器
	 */
	private OperationManager operationManager;
	
	private long checkVersionId = -1L;
	
	/**
	 * 下载管理
	 */
	private DownloadManager downloadManager;
	
	/**
	 * 网络连接管理
	 */
	private ConnectionManager connectionManager;
	

	/**
	 * Created once in onCreate and shared by several dialogs in the flow, so their cancel paths
	 * all go to the same CancelListener instance.
	 */
	private DialogInterface.OnCancelListener cancelListener;

	/**
	 * Process-wide AppConfig2 instance, also exposed to the listener classes through getAppConfig.
	 */
	private AppConfig2 appConfig;

	/**
	 * Built during field initialisation, before onCreate runs, and receives every result message
	 * posted by onResult.
	 */
	private Handler handler = new ResultHandler(this);
	

	private boolean checking = false;
    
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		//dummy content view.
		setContentView(R.layout.invalid_view);
		
		// These fields must be set before startUpdateFlow runs at the end of onCreate, because it
		// and the dialogs it opens read context, cancelListener, connectionManager and
		// operationManager.
		context = this;
		cancelListener = new CancelListener(this);
		appConfig = AppConfig2.getInstance();
		connectionManager = new ConnectionManager(context);
		downloadManager = new DownloadManager(context);
		AppConfig config = appConfig.getAppConfig();
		// Results go to an OperationResultListener wrapping this activity, not to the activity's
		// own onResult directly.
		operationManager = OperationManagerFactory.newInstance(this, new OperationResultListener(this),
				config, AppContextHolder.get());
		startUpdateFlow();
	}


	/**
	 * 启动检测更新流程
	 */
	public void startUpdateFlow()
	{
		// Storage is checked first: any state other than MEDIA_MOUNTED, such as a read-only mount,
		// ends the flow with an error dialog before the network is consulted.
		String sdCardStateString = Environment.getExternalStorageState();
		if(!sdCardStateString.equals(Environment.MEDIA_MOUNTED)){
			dialog = (AlertDialog) DialogFactory.createAlertDialog(context,null,context.getString(R.string.setting_version_and_update)
					,context.getString(R.string.error_sdCardNotExist));
			dialog.setOnCancelListener(cancelListener);
			dialog.show();
			return;
		}
		
		// Second guard, using the app-wide network flag; dismissing this dialog is handled by
		// SdCardErrorDismissListener.
		if(!AppConfig2.getInstance().isNetworkAvailable()){
			dialog = (AlertDialog) DialogFactory.createAlertDialog(context, null,context.getString(R.string.setting_version_and_update)
					,context.getString(R.string.tip_connection_network_fail_dialog));
	    	dialog.setOnDismissListener(new SdCardErrorDismissListener(this));
	    	dialog.show();
			return;
		}
		// Counted only after both guards pass, so attempts stopped by missing storage or network
		// are not counted.
		StatisticsManager.getInstance().addCount(StatisticsType.UPDATE);
		checkUpdate();
	}
	
	/**
	 * 检测更新
	 */
	private void checkUpdate()
	{
		// Tests the live connection through ConnectionManager, so both this check and the flag
		// tested in startUpdateFlow can stop the flow.
		if(connectionManager.isNetworkConnected()){
			 // The id returned for this request is handed to CheckVersionCancelListener together
			 // with the activity.
			 long actionId = operationManager.checkVersion();
			 dialog = (AlertDialog) DialogFactory.createProgressDialog(context, null
				 ,context.getString(R.string.setting_update)
				 ,context.getString(R.string.message_get_version_info)
				 ,new CheckVersionCancelListener(this,actionId));
			 dialog.show();
		}else{
			dialog = (AlertDialog) DialogFactory.createAlertDialog(context, null,context.getString(R.string.setting_version_and_update)
					,context.getString(R.string.tip_connection_network_fail_dialog));
			dialog.setOnDismissListener(new NetworkFailDismissListener(this));
			dialog.show();
		}
	}
	

	@Override
	public void onResult(int operation,OperationInfo info,long actionId, int resultCode) {
		// Packs the result into message 100 for ResultHandler; arg1 carries resultCode and arg2
		// the operation, the reverse of this method's parameter order.
		handler.obtainMessage(100, resultCode,operation, info).sendToTarget();
	}
	

	
	/**
	 * 处理操作结果
	 */
	private void handleOperationResult(int operation, int resultCode, OperationInfo operationInfo) 
	{
		// Only operation 4, the version check, is acted on; any other operation code falls through
		// and is ignored.
		switch (operation) {
			
			// 版本检测
			case 4:
				Logger.d("DowloadNewVersion", "CHECK_VERSION");
				// Closes the progress dialog opened by checkUpdate before the field is replaced
				// with the next dialog.
				dialog.dismiss();
				// A resultCode of 0 counts as success, and the info is then expected to be an
				// UpdateInfo.
				if (resultCode == 0) {
					UpdateInfo updateInfo = (UpdateInfo) operationInfo;
					showUpdateDialog(updateInfo);
				}else {
					dialog = (AlertDialog) DialogFactory.createAlertDialog(context, null, context.getString(R.string.setting_update), context.getString(R.string.message_default_no_version_info));
					dialog.setOnDismissListener(new CheckFailDismissListener(this));
					dialog.show();
				}	
				break;
		}
	}

	
    /**
     * 显示更新窗口
     */
	private void showUpdateDialog(UpdateInfo updateInfo)
    { 
    	if(updateInfo != null){
    		// No download is offered when the type is NoNeed or when there is no download URL;
    		// both cases show a plain message.
    		if(UpdateType.NoNeed == updateInfo.getUpdateType()
    				||updateInfo.getDownloadUrl()==null)
    		{
    			// Null or empty server text is replaced by a default message written back into
    			// updateInfo, which the dialog then shows.
    			if(updateInfo.getUpdateInfo()==null||updateInfo.getUpdateInfo().length()==0){
    				updateInfo.setUpdateInfo(context.getString(R.string.message_default_need_not_update_softwire));
    			}
    			dialog = (AlertDialog) DialogFactory.createAlertDialog(context, null, context.getString(R.string.setting_update), updateInfo.getUpdateInfo());
    			dialog.setOnDismissListener(new NoUpdateDismissListener(this));
    			dialog.show();
    		}else {
    			if(updateInfo.getUpdateInfo()==null||updateInfo.getUpdateInfo().length()==0){
    				updateInfo.setUpdateInfo(context.getString(R.string.message_default_ask_update_softwire));
    			}
    			// This branch is the only one here that can lead to a download, through a
    			// DownloadConfirmListener holding the same UpdateInfo.
    			dialog = (AlertDialog) DialogFactory.createConfirmDialog(context, null, context.getString(R.string.setting_update), updateInfo.getUpdateInfo(),new DownloadConfirmListener(this,updateInfo));
    			dialog.setOnCancelListener(cancelListener);
    			dialog.show();
    		}
    		
    	}else {
			// A null UpdateInfo, even with resultCode 0, gets the same no-version-info message as
			// a failed check.
			dialog = (AlertDialog) DialogFactory.createAlertDialog(context, null, context.getString(R.string.setting_update),context.getString(R.string.message_default_no_version_info));
			dialog.setOnCancelListener(cancelListener);
			dialog.show();
		}
    }
	
	/**
     * 检测下载任务
     * 
     * @param url 下载地址
     */
	private void checkDownloadTask(String url)
    {
        DownloadTaskDb db = new DownloadTaskDb(context);
        // Earlier tasks are looked up by URL, and only the first match is used.
        List taskList = db.queryByUrl(url);
        if(taskList!=null&&!taskList.isEmpty()){
        	DownloadTask task = (DownloadTask) taskList.get(0);
        	File downloadFile = new File(task.filePath);
        	// 任务已下载完成
        	if(task.status == 4){
        		// Status 4 alone is not enough: the file must still match the recorded length.
        		// File.length() returns 0 for a missing file, so a deleted download with
        		// totalLength 1000 fails this test and is fetched again.
        		if(downloadFile.length() == task.totalLength){
        			dialog = (AlertDialog) DialogFactory.createConfirmDialog(context, null, context.getString(R.string.setting_update), context.getString(R.string.setting_application_download_finish_and_install),new InstallConfirmListener(this,task));
        			dialog.setOnCancelListener(cancelListener);
        			dialog.show();
        		}else {
					// The stale record is deleted before restarting, so later lookups by this URL
					// do not find it.
					db.deleteTask(task.id);
					startDownload(url);
				}
        	}else {
    			// Any status other than 4 means a record for this URL still exists, and
    			// TaskExistListener handles the user's answer.
    			dialog = (AlertDialog) DialogFactory.createConfirmDialog(context, null, context.getString(R.string.setting_update), context.getString(R.string.donwload_task_exist), new TaskExistListener(this));
    			dialog.setOnCancelListener(cancelListener);
    			dialog.show();
			}
            
        }else {
        	startDownload(url);
        }
        // Reached after every branch, including after startDownload has been called.
        db.close();
    }
	
	/**
	 * Storage is checked again through SDCardHelper at the moment of download. The URL is recorded
	 * with 1 before the download starts.
	 */
	private void startDownload(String url)
	{
		//下载
		if (SDCardHelper.checkSDCardStatus()) {
			DownloadRecorder.record(context, url, 1);
			if(downloadManager!=null){
				// Runs with a DownloadTaskCallback wrapping this activity and with the activity
				// itself passed as the last argument.
				downloadManager.download(url, context.getString(R.string.setting_update),R.drawable.app_icon, true, new DownloadTaskCallback(this), this);
			}
		}else {
			dialog = (AlertDialog) DialogFactory.createAlertDialog(context, null,context.getString(R.string.setting_update), context.getString(R.string.download_sdcard_invalid));
			dialog.setOnDismissListener(new SdCardInvalidDismissListener(this));
			dialog.show();
		}
	}

	@Override
	public void onNavigate(Class clazz) {

	}
	
	public void openActivity(Class clazz)
	{
		Intent intent = new Intent(this,clazz);
		startActivity(intent);
	}
	
	public void openDownloadActivity()
	{
		openActivity(DownloadActivity.class);
	}
	
	/**
	 * Shows a dialog built elsewhere without storing it in the dialog field, so getDialog still
	 * returns the flow's own dialog.
	 */
	@Override
	public void showDialog(Dialog d) {
		d.show();
	}
	
	public void exitActivity() {
		finish();
	}

	/*
	 * 供监听器类访问的方法
	 */
	public static Dialog setDialog(DownloadNewVersion version, Dialog dialog) {
		// Accessors for the listener classes, which cannot reach private members. setDialog
		// returns its argument so it can be used inside an expression.
		version.dialog = dialog;
		return dialog;
	}

	public static AppConfig2 getAppConfig(DownloadNewVersion version) {
		return version.appConfig;
	}

	public static void dispatchOperationResult(DownloadNewVersion version, int operation, int resultCode, OperationInfo operationInfo) {
		// Entry point for a version-check result; handleOperationResult decides which operations
		// are acted on.
		version.handleOperationResult(operation, resultCode, operationInfo);
	}

	public static void requestDownload(DownloadNewVersion version, String url) {
		// A confirmed download goes through the existing-task check, not straight to
		// startDownload.
		version.checkDownloadTask(url);
	}

	public static Context getContext(DownloadNewVersion version) {
		return version.context;
	}

	public static OperationManager getOperationManager(DownloadNewVersion version) {
		return version.operationManager;
	}

	public static Dialog getDialog(DownloadNewVersion version) {
		return version.dialog;
	}
}
