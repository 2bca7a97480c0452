/*
 * Shows the dialogs of a trial-version flow and routes the user's choices: activation prompts, an
 * update check, the new-version offer and error notices. showDialog(int) records the type in
 * dialogType and builds one dialog. That dialog is a spinner ProgressDialog while version info is
 * being fetched and an AlertDialog otherwise. It is shown through uiCallback when one is set, or
 * directly otherwise. onClick and onCancel then switch on the stored type. Confirming the update
 * check tests the SD card and the network, then asks an OperationManager for version info;
 * onResult posts the answer to handler. Confirming a new version starts a download through
 * DownloadProcessor, using this object as the status callback and launcher.
 */
package com.iflytek.inputmethod.pretest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.download.DownloadCallback;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.StatusCallback;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.util.DebugLog;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.util.system.SDCardHelper;

/**
 * 小流量用户的界面欢迎引导、验证码验证、版本更新、进行分流操作
 * 
 */
public final class PreTestManager implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener, OnOperationResultListener, StatusCallback,
		ActivityLauncher {

	/**
	 * The one dialog this class currently owns. Each showDialog call dismisses it before building
	 * the next one, and it can hold an AlertDialog of any type.
	 */
	private AlertDialog progressDialog;
	private Context context = null;
	/**
	 * The id returned by checkVersion; it is used to cancel that request from the cancel path or
	 * the negative button.
	 */
	private long operationId;

	/**
	 * 调试TAG
	 */
	private static String TAG = "PreTestManager";

	/**
	 * 对话框的对应类型
	 */
	private int dialogType;

	/**
	 * When this is null, dialogs are shown directly and activities are started from the context
	 * with new-task flags.
	 */
	private ImeWindowHost uiCallback;

	private AppConfig appConfig;
	/**
	 * 是否小流量版标志
	 */
	private static boolean preTestFlag = false;

	/**
	 * 上次发起更新的时间
	 */
	private static long lastCheckTime = 0;

	/**
	 * onResult posts what=1 to this handler after a successful update reply and what=2 after a
	 * failure.
	 */
	private Handler handler;

	/**
	 * 用于生成验证码的方法
	 * 
	 * @param imei
	 * @return	相应的验证码
	 */
	static String generateValidationCode(final String imei) {
		// Uppercases the IMEI, adds a fixed suffix, hashes it with MD5 and keeps the last six
		// characters. The IMEI must not be null.
		return PreTestValidator.encodeCode(imei.toUpperCase(),
				"2013-10-08 23:59:59");
	}

	/**
	 * This method and isPreTestVersion both return false unconditionally, so callers always take
	 * the non-trial path.
	 */
	public static boolean isActivationRequired() {
		return false;
	}

	public static boolean isPreTestVersion() {
		return false;
	}

	/**
	 * 判断是否可以启动，非小流量版直接允许
	 */
	public static boolean canStartPreTest() {
		// The method only logs and then returns true in every case.
		DebugLog.d(PreTestManager.TAG, "startPreTestValidate __1__");
		DebugLog.d(PreTestManager.TAG, "startPreTestValidate not PreTestVersion");
		return true;
	}

	/**
	 * The pre-test check before an update or a download starts.
	 */
	public static void check() {
		// The boolean result is discarded, so the only effect is the log output.
		canStartPreTest();
	}

	/* API 部分 */

	/**
	 * operation回调处理
	 */
	@Override
	public void onStatus(final int statusCode) {
		// Any status from the download processor only hides the candidate view; the code itself is
		// ignored.
		if (uiCallback != null) {
			uiCallback.hideCandidateView();
		}
	}

	/**
	 * 显示对话框的方法封装
	 */
	@Override
	public void showDialog(final Context receivedContext, final Dialog dialog) {
		// 如果没有回调的UI接口，则直接使用对话框显示
		if (uiCallback != null) {
			uiCallback.showDialog(dialog);
		} else {
			dialog.show();
		}
	}

	/**
	 * 启动Activity的方法封装
	 * 
	 * @param receivedContext
	 *            应用或其它context
	 * @param intent
	 *            相应的Intent
	 */
	@Override
	public void startActivity(final Context receivedContext, final Intent intent) {
		// 如果没有回调的UI接口，则直接使用对context.startActivity方式启动
		if (uiCallback != null) {
			uiCallback.startIntent(intent);
		} else {
			// A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
			// CLEAR_TOP and SINGLE_TOP reuse an instance that already exists.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			receivedContext.startActivity(intent);
		}
	}

	/**
	 * 启动Activity的方法封装
	 * 
	 * @param receivedContext
	 *            应用或其它context
	 * @param activityClass
	 *            相应的Activity class
	 */
	@Override
	public void launchActivity(final Context receivedContext,
			final Class activityClass) {
		// 如果没有回调的UI接口，则直接使用对context.startActivity方式启动
		if (uiCallback != null) {
			uiCallback.startActivityOfClass(activityClass);
		} else {
			// Same fallback as startActivity, except the intent is built here from the class.
			Intent intent = new Intent(receivedContext, activityClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			receivedContext.startActivity(intent);
		}
	}

	@Override
	public void onCancel(final DialogInterface arg0) {
		if (uiCallback != null) {
			uiCallback.hideCandidateView();
		}
		// Type 6 is PRETEST_GETTING_VERSION_INFO. Cancelling the spinner also cancels the pending
		// version request.
		if (dialogType == 6 && operationManager != null) {
			operationManager.cancel(operationId);
		}
	}

	/**
	 * Created on the first update check and null before it; the cancel paths check for null.
	 */
	private OperationManager operationManager;

	@Override
	public void onClick(final DialogInterface arg0, final int buttonNum) {
		// 确定到相应的按钮
		if (buttonNum == DialogInterface.BUTTON_POSITIVE) {
			// The positive button carries the confirm label in every dialog that has one.
			switch (dialogType) {
			case PRETEST_SHOW_VALIDATE:
			case PRETEST_AFRESH_VALIDATE:
				if (progressDialog != null) {
					if (progressDialog.isShowing())
						progressDialog.dismiss();
					progressDialog = null;
				}

				// Uses the stored context rather than the host. The extra value 0 makes
				// ActivationActivity show its non-invite texts.
				Intent intent = new Intent(context, ActivationActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("extra_version", 0);
				context.startActivity(intent);
				break;
			case PRETEST_CHECK_UPDATE:
				// 判断SD是否在工作
				if (!SDCardHelper.checkSDCardStatus()) {
					showDialog(PRETEST_SD_ERROR);
				} else {
					// 判断网络是否可用
					ConnectionManager connectionManager = new ConnectionManager(
							context);
					if (!connectionManager.isNetworkConnected()) {
						showDialog(PRETEST_CONNECTION_NETWORK_FAIL);
					} else {
						// The spinner appears before the request starts, so the user can cancel
						// while waiting.
						showDialog(PRETEST_GETTING_VERSION_INFO);
						// This object is registered as the result listener, so the reply arrives
						// in onResult.
						operationManager = BlcController.newInstance(context,
								ImeEnvironment.getInstance(), appConfig).obtain(
								this, false);
						operationId = operationManager
								.checkVersion(false);
					}
				}
				break;
			case PRETEST_SD_ERROR:
			case PRETEST_CONNECTION_NETWORK_FAIL:
			case PRETEST_CONNECTION_NETWORK_TIME_OUT:
				if (uiCallback != null) {
					uiCallback.hideCandidateView();
				}
				break;
			case PRETEST_NEW_VERSION:
				// 下载新版本
				DownloadProcessor processor = new DownloadProcessor(context, this);
				processor.setStatusCallback(this, -1);
				// Download tips go to the host's download manager, or to a new DownloadCallback on
				// the context when there is no host.
				processor.setTipController(uiCallback != null ? uiCallback
						.getDownloadManager() : new DownloadCallback(context));
				// updateInfo is set only in onResult, so this branch relies on a successful update
				// reply having arrived first.
				processor.startDownload(3, null, null,
						updateInfo.getDownloadUrl(), false);
				break;
			case PRETEST_VERSION_INFO:
			case PRETEST_NO_NEW_VERSION:
				if (uiCallback != null) {
					uiCallback.hideCandidateView();
				}
				break;
			case PRETEST_FAILD_SDCARD:
				if (uiCallback != null) {
					uiCallback.hideCandidateView();
				}
				break;
			}
		} else if (buttonNum == DialogInterface.BUTTON_NEGATIVE) {
			// The negative button carries the "other IME" label.
			switch (dialogType) {
			case PRETEST_SHOW_VALIDATE:
			case PRETEST_AFRESH_VALIDATE:
			case PRETEST_CHECK_UPDATE:
			case PRETEST_NEW_VERSION:
				if (uiCallback != null) {
					uiCallback.showOtherImeDialog();
				} 
				break;
			case PRETEST_GETTING_VERSION_INFO:
				// The version request is cancelled before switching to the other input method, so
				// a late reply is not expected.
				if (operationManager != null) {
					operationManager.cancel(operationId);
				}
				if (uiCallback != null) {
					uiCallback.showOtherImeDialog();
				} 
				break;
			}
		}
	}

	@Override
	public void onResult(final int arg0, final OperationInfo arg1, long id, final int arg3) {
		// arg0 equal to 0 counts as success. A success is kept only when arg3 is
		// OP_REQUEST_UPDATE, and any non-zero arg0 is reported as a failure.
		if (arg0 == 0) {
			if (arg3 == OP_REQUEST_UPDATE) {
				updateInfo = (UpdateInfo) arg1;
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * 小流量用户未激活，显示验证码激活提示
	 */
	private static final int PRETEST_SHOW_VALIDATE = 1;

	/**
	 * 小流量用户验证码验证失败，显示重新验证提示
	 */
	private static final int PRETEST_AFRESH_VALIDATE = 2;

	/**
	 * 小流量用户验证码验证过期，显示重新验证提示
	 */
	private static final int PRETEST_CHECK_UPDATE = 3;

	/**
	 * SD卡读写错误新版本信息的提示对话框
	 */
	private static final int PRETEST_SD_ERROR = 4;
	/**
	 * 网络连接失败的对话框
	 */
	private static final int PRETEST_CONNECTION_NETWORK_FAIL = 5;
	/**
	 * 获取版本更新信息
	 */
	private static final int PRETEST_GETTING_VERSION_INFO = 6;
	/**
	 * 连接网络异常的提示对话框
	 */
	private static final int PRETEST_CONNECTION_NETWORK_TIME_OUT = 7;
	/**
	 * 新版本信息的提示对话框
	 */
	private static final int PRETEST_NEW_VERSION = 8;
	/**
	 * 仅带确认按钮的版本信息提示对话框
	 */
	private static final int PRETEST_VERSION_INFO = 9;
	/**
	 * 用户点击升级时sdcard不存在或不可读写提示对话框
	 */
	private static final int PRETEST_FAILD_SDCARD = 12;
	/**
	 * 没有新版本信息的提示对话框
	 */
	private static final int PRETEST_NO_NEW_VERSION = 10;

	/**
	 * Compared with the fourth argument of onResult to pick out update replies.
	 */
	private static final int OP_REQUEST_UPDATE = 4;

	/**
	 * 更新信息
	 */
	private UpdateInfo updateInfo;

	/**
	 * 显示各处小流量用户的「获取版本更新信息」、「连接网络异常」、「没有新版本信息」、「新版本信息」、「SD卡读写错误」的提示对话框，可点击进入相应处理
	 */
	private void showDialog(final int type) {

		// Closes the previous dialog first, so a new dialog never stacks on an old one.
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
		AlertDialog.Builder builder;
		// 获取对话框中的提示信息
		dialogType = type;
		String mess = "";
		String title = "";

		// Despite the names, _button_name_no holds the confirm label for the positive button, and
		// _button_name_yes holds the "other IME" label for the negative button.
		String _button_name_yes = null;
		String _button_name_no = null;
		switch (type) {
		// 准备时需要验证码激活对话框
		case PRETEST_SHOW_VALIDATE:
			// 对话框标题
			title = context.getString(ResourceIds.pretest_welcome_title);
			// 对话框内容
			mess = context
					.getString(ResourceIds.pretest_un_activation_message);
			_button_name_no = context
					.getString(ResourceIds.button_text_confirm);

			_button_name_yes = context
					.getString(ResourceIds.pretest_other_ime);
			break;
		// 验证失败重新获取验证码对话框
		case PRETEST_AFRESH_VALIDATE:
			// 对话框标题
			title = context.getString(ResourceIds.pretest_welcome_title);
			// 对话框内容
			mess = context
					.getString(ResourceIds.pretest_afresh_activation_message);
			_button_name_no = context
					.getString(ResourceIds.button_text_confirm);

			_button_name_yes = context
					.getString(ResourceIds.pretest_other_ime);
			break;
		// 验证过期提示对话框
		case PRETEST_CHECK_UPDATE:
			// 对话框标题
			title = context.getString(ResourceIds.pretest_welcome_title);
			// 对话框内容
			mess = context.getString(ResourceIds.pretest_overdue_message);
			_button_name_no = context
					.getString(ResourceIds.button_text_confirm);

			_button_name_yes = context
					.getString(ResourceIds.pretest_other_ime);
			break;
		// SD卡状态不可用
		case PRETEST_SD_ERROR:
			title = context.getString(ResourceIds.setting_version_and_update);
			// 对话框内容
			mess = context.getString(ResourceIds.error_sdcard_invalid);
			_button_name_no = context
					.getString(ResourceIds.button_text_confirm);

			break;
		// 网络连接失败
		case PRETEST_CONNECTION_NETWORK_FAIL:
			title = context.getString(ResourceIds.setting_version_and_update);
			// 对话框内容
			mess = context
					.getString(ResourceIds.tip_connection_network_fail_dialog);
			_button_name_no = context
					.getString(ResourceIds.button_text_confirm);

			break;
		// 获取版本更新信息
		case PRETEST_GETTING_VERSION_INFO:
			// The spinner is stored in progressDialog directly, so the builder step below is
			// skipped and title and mess stay empty.
			ProgressDialog p = new ProgressDialog(context);
			p.setIcon(0);
			String pretestTitle = context
					.getString(ResourceIds.setting_update);
			p.setTitle(pretestTitle);
			p.setMessage(context.getString(ResourceIds.message_get_version_info));
			p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog = p;
			_button_name_yes = context
					.getString(ResourceIds.pretest_other_ime);
			break;
		// 连接网络异常
		case PRETEST_CONNECTION_NETWORK_TIME_OUT:
			title = context.getString(ResourceIds.setting_update);
			// 对话框内容
			mess = context
					.getString(ResourceIds.tip_connection_network_timeout_dialog);

			_button_name_no = context
					.getString(ResourceIds.button_text_confirm);
			break;
		// 新版本信息
		case PRETEST_NEW_VERSION:
			title = context.getString(ResourceIds.setting_update);
			// Reads the text of the stored updateInfo, so it must have been set by onResult.
			mess = updateInfo.getUpdateInfo();

			_button_name_no = context
					.getString(ResourceIds.button_text_confirm);

			_button_name_yes = context
					.getString(ResourceIds.pretest_other_ime);
			break;
		case PRETEST_VERSION_INFO:
			title = context.getString(ResourceIds.setting_update);
			mess = updateInfo.getUpdateInfo();

			_button_name_no = context
					.getString(ResourceIds.button_text_confirm);

			break;
		case PRETEST_NO_NEW_VERSION:
			title = context.getString(ResourceIds.setting_update);
			mess = context
					.getString(ResourceIds.message_default_no_version_info);

			_button_name_no = context
					.getString(ResourceIds.button_text_confirm);

			break;

		case PRETEST_FAILD_SDCARD:
			title = context.getString(ResourceIds.setting_update);
			// 对话框内容
			mess = context.getString(ResourceIds.error_sdcard_invalid);
			_button_name_no = context
					.getString(ResourceIds.button_text_confirm);

			break;
		default:
			// An unknown type logs and returns without showing anything. The old dialog is already
			// dismissed, and dialogType keeps the unknown value.
			DebugLog.d(TAG, "show dialog unkown type=" + type);
			return;
		}

		// 显示对话框
		if (progressDialog == null) {
			builder = new AlertDialog.Builder(context);
			// 对话框标题
			builder.setTitle(title);
			// 对话框内容
			builder.setMessage(mess);

			progressDialog = builder.create();
		}

		// Each button is added only when its label is set. For example, PRETEST_SD_ERROR gets only
		// the positive button and PRETEST_GETTING_VERSION_INFO only the negative one.
		if (_button_name_no != null)
			progressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					_button_name_no, this);
		// 按钮显示
		if (_button_name_yes != null)
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					_button_name_yes, this);
		// A back-key dismissal reaches onCancel, which hides the candidate view and may cancel the
		// request.
		progressDialog.setOnCancelListener(this);

		// 启动对应显示方式的对话框
		if (uiCallback != null) {
			uiCallback.showDialog(progressDialog);
		} else {
			progressDialog.show();
		}
	}

}
