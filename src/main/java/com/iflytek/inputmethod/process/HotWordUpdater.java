/*
 * Checks the server for a newer hot-word package, downloads it and reports each step in a dialog
 * shown through the ActivityLauncher. checkHotWordUpdate sends the request through
 * OperationManager with the saved local timestamp. onResult then compares the server timestamp
 * with the saved one and starts or retries a download, whose result goes to
 * HotWordDownloadCallback. onStatus, registered with the DownloadProcessor, updates the menu and
 * settings. mDialog holds the dialog last shown so each step can close it, and the helper listener
 * classes read context, launcher, mDialog and mUpdateInfo directly.
 */
package com.iflytek.inputmethod.process;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.HotWordInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.download.DownloadCallback;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.DownloadResultCallback;
import com.iflytek.inputmethod.download.StatusCallback;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData.ListMenuDataType;
import com.iflytek.inputmethod.newui.view.menu.ListMenuCallback;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;

public final class HotWordUpdater implements OnOperationResultListener, StatusCallback {

	
	private String mServerUrl;
	/**
	 * When true, createDialog returns null and onResult uses retryDownload instead of
	 * startDownload; checkHotWordUpdate sets it at the start of every check.
	 */
	private boolean mIsCancel = false;
	private DownloadResultCallback mDownloadListener = new HotWordDownloadCallback(this);
	private ListMenuCallback mMenu;
	private boolean mOnlyWiFi;
	
	private String mServerTimeStamp;
    Context context;
    ActivityLauncher launcher;
    private DownloadProcessor mProcessor;
    Dialog mDialog;
    String mUpdateInfo;
	
	public HotWordUpdater(Context context, ActivityLauncher activityLauncher) {
        this.context = context;
        this.launcher = activityLauncher;

        mProcessor = new DownloadProcessor(context, activityLauncher);
        mProcessor.setStatusCallback(this, -1);
    }

	private Dialog createDialog(int titleId, int messageId) {
		return mIsCancel ? null : DialogBuilder.createAlertDialog(
				context, context.getString(titleId), context.getString(messageId));
	}
	
	public final void checkHotWordUpdate() {
		mIsCancel = true;
		mOnlyWiFi = false;
        // Without a network only the failure dialog is shown and no request is sent.
        if (!ImeEnvironment.getInstance().isNetworkAvailable(context)) {
            mDialog = createDialog(ResourceIds.setting_hot_word_update,
                    ResourceIds.tip_connection_network_fail_dialog);
            if (mDialog != null) {
                launcher.showDialog(context, mDialog);
            }
            return;
        }
        String time = Settings2.getHotWordTimestamp();
        if (DebugLog.isDebugLogging()) {
            DebugLog.d("HotWordUpdate", "HotWord local time = " + time);
        }
        ImeEnvironment env = ImeEnvironment.getInstance();
        BlcController controller = BlcController.newInstance(context, env, env.getAppConfig());
        OperationManager manager = controller.obtain(this, true);
		// This object is passed to obtain, and its onResult handles the answer.
		long taskId = manager.getDownRes(4, null, null, null, time, -1);
        String title = context.getString(ResourceIds.setting_hot_word_update);
        String content = context.getString(ResourceIds.setting_hot_word_update_checking);
        Dialog dialog = null;
        if (!mIsCancel) {
            // Cancelling the progress dialog cancels the request by the id from getDownRes.
            DialogInterface.OnCancelListener cancelListener = new OperationCancelListener(this,
                    manager, taskId);
            dialog = DialogBuilder.createIndeterminateProgressDlg(context, title, content,
                    cancelListener);
        }
        this.mDialog = dialog;
		if (mDialog != null) {
            launcher.showDialog(context, mDialog);
        }
	}

	@Override
	public final void onStatus(int status) {

		// Refreshes the hot-word menu if one is attached, else removes its items. It then stores
		// the server timestamp under the alternate key along with the upgrade text; the key read
		// in onResult is not written here.
		if (mMenu != null) {
			mMenu.onDataTypeSelected(ListMenuDataType.HOTWORD);
		} else {
			MenuManager.getInstance().removeItemsOfType(ListMenuDataType.HOTWORD);
		}
		Settings2.setHotWordTimestampAlt(mServerTimeStamp);
		Settings2.setHotWordUpdatingDesc(mUpdateInfo);
	}

	public final void attachDownloadListener(DownloadCallback listener) {
		mProcessor.setTipController(listener);
	}

	@Override
	public final void onResult(int resultCode, OperationInfo info, long requestId, int requestType) {
		// Any dialog still showing is closed first, so each result replaces the previous dialog.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

		if (resultCode != 0) {
			mDialog = createDialog(ResourceIds.setting_hot_word_update,
					ResourceIds.setting_hot_word_update_checking_fail);
			if (mDialog != null) {
                launcher.showDialog(context, mDialog);
			}

			return;
		}

		// A null or unsuccessful info falls through to the check-failed dialog at the end.
		HotWordInfo ret = (HotWordInfo)info;
		if (ret != null && ret.isSuccessful()) {
			mServerUrl = ret.getLinkUrl();
			mUpdateInfo = ret.getUpgradeInfo();
            mServerTimeStamp = ret.getTime();

            if (!TextUtils.isEmpty(mServerTimeStamp) && !TextUtils.isEmpty(mServerUrl)) {
                String localStamp = Settings2.getHotWordTimestamp();
                // Any difference starts a download, not only a newer server stamp. A missing local
                // stamp also differs, since equals(null) is false.
                if (!mServerTimeStamp.equals(localStamp)) {
                    if (DebugLog.isDebugLogging()) {
                        DebugLog.d("HotWordUpdate", "time stamp is different, start download");
                    }

                    // Set before the download starts so its result reaches
                    // HotWordDownloadCallback.
                    mProcessor.setResultCallback(mDownloadListener);
                    if (mIsCancel) {
                        mProcessor.retryDownload(mServerUrl);
                        return;
                    }

                    mProcessor.startDownload(6,
                            context.getString(ResourceIds.setting_hot_word_update),
                            context.getString(ResourceIds.setting_hot_word_has_new), mServerUrl, mOnlyWiFi);
                    return;
                }
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d("HotWordUpdate", "time stamp is same");
                }
                mDialog = createDialog(ResourceIds.setting_hot_word_update, ResourceIds.setting_hot_word_update_no_need);
                if (mDialog != null) {
                    launcher.showDialog(context, mDialog);
                }
                return;
            }
			// An empty stamp or URL counts as nothing to update, and only this path records the
			// check time.
			if (DebugLog.isDebugLogging()) {
				DebugLog.d("HotWordUpdate",
						"mServerTimeStamp or mServerUrl is empty");
			}
			mDialog = createDialog(ResourceIds.setting_hot_word_update,
					ResourceIds.setting_hot_word_update_no_need);
			if (mDialog != null) {
                launcher.showDialog(context, mDialog);
			}
			
			Settings2.setHotWordsUpdateTime(System.currentTimeMillis());
			return;
		}

		
		mDialog = createDialog(ResourceIds.setting_hot_word_update,
				ResourceIds.setting_hot_word_update_checking_fail);
		if (mDialog != null) {
            launcher.showDialog(context, mDialog);
		}
		
	}
}
