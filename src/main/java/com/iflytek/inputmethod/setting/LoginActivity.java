/*
 * Runs the login screen. doLogin reads the account and password, requires both to be non-empty,
 * and hashes them together with MD5. It then checks connectivity and submits the login through an
 * OperationManager, showing a waiting dialog that holds the request id. The manager reports back
 * through onResult on this activity. onResult closes the dialog and posts a success, fail or error
 * runnable to the UI thread. Static accessors expose the private fields to code holding an
 * instance, and a static SharedCallback is kept class-wide.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.inputmethod.business.operation.entity.LoginInfo;
import com.iflytek.inputmethod.business.operation.factory.OperationManagerFactory;
import com.iflytek.inputmethod.business.operation.interfaces.OperationInfo;
import com.iflytek.inputmethod.business.operation.interfaces.OperationManager;
import com.iflytek.inputmethod.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.interfaces.IFlyApp;
import com.iflytek.inputmethod.interfaces.Settings;
import com.iflytek.inputmethod.pad.R;
import com.iflytek.util.security.MD5Helper;
import com.iflytek.util.system.ConnectionManager;

import unnamed.DialogHelper;
import unnamed.LoginErrorRunnable;
import unnamed.LoginFailRunnable;
import unnamed.LoginSuccessRunnable;
import unnamed.LoginWaitListener;
import unnamed.OperationConfigProvider;
import unnamed.SharedCallback;

/**
 * 用户登录
 */
public class LoginActivity extends Activity implements
		DialogInterface.OnClickListener, View.OnClickListener,
		OnOperationResultListener {

	/**
	 * 用户名输入框
	 */
	private EditText accountInput;

	/**
	 * 用户密码输入框
	 */
	private EditText passwordInput;

	/**
	 * 登录按钮
	 */
	private Button loginButton;

	/**
	 * 注册按钮
	 */
	private Button registerButton;

	/**
	 * 取消登录按钮
	 */
	private Button cancelButton;

	/**
	 * 设置管理类
	 */
	private Settings settings;

	/**
	 * 账户相关操作管理接口
	 */
	private OperationManager operationManager;

	/**
	 * 对话框工具类
	 */
	private DialogHelper dialogHelper;

	/**
	 * 登录过程中的加载对话框
	 */
	private Dialog progressDialog;

	/**
	 * 静态回调对象
	 */
	private static SharedCallback sharedCallback;
	

	/**
	 * The field is static, so the value is shared by every LoginActivity instance. It stays until
	 * replaced, independent of any one activity's lifecycle.
	 */
	public static void setSharedCallback(SharedCallback sharedCallback) {
		LoginActivity.sharedCallback = sharedCallback;
	}

	public static SharedCallback getSharedCallback() {
		return sharedCallback;
	}

	/**
	 * This accessor and the ones below read private state from a given instance. They return null
	 * for fields not yet set by onCreate or onResult.
	 */
	public static OperationManager getOperationManager(LoginActivity activity) {
		return activity.operationManager;
	}

	public static EditText getAccountInput(LoginActivity activity) {
		return activity.accountInput;
	}

	public static EditText getPasswordInput(LoginActivity activity) {
		return activity.passwordInput;
	}

	/**
	 * Stays null until onResult receives result 0. It is overwritten by each such result, even
	 * when the cast info is null.
	 */
	public static LoginInfo getLoginInfo(LoginActivity activity) {
		return activity.loginInfo;
	}

	public static Settings getSettings(LoginActivity activity) {
		return activity.settings;
	}

	public static DialogHelper getDialogHelper(LoginActivity activity) {
		return activity.dialogHelper;
	}

	/**
	 * 登录返回的用户信息
	 */
	private LoginInfo loginInfo;

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// findViewById only finds these views after setContentView, which onCreate calls before
		// initViews.
		accountInput = (EditText) findViewById(R.id.login_user_account);
		passwordInput = (EditText) findViewById(R.id.login_user_password);

		cancelButton = (Button) findViewById(R.id.login_cancel);
		cancelButton.setOnClickListener(this);

		registerButton = (Button) findViewById(R.id.login_register);
		registerButton.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(this);

		dialogHelper = new DialogHelper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// The cast requires the application object to implement IFlyApp; otherwise it throws
		// ClassCastException.
		IFlyApp app = (IFlyApp) getApplicationContext();
		settings = app.getSettings();
		// The activity is passed both as context and as OnOperationResultListener, so login
		// results come back through onResult here.
		operationManager = OperationManagerFactory.newInstance(this, this, app
				.getEnvironment().getAppConfig(), OperationConfigProvider
				.getConfig());

		initViews();
	}

	/**
	 * 消除进度条对话框并置空
	 */
	public void dismissProgress() {
		// The reference is cleared only when the dialog was showing; a dialog that was created but
		// hidden keeps its reference.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button closes the activity; any other button leaves the screen open.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			finish();
		}
	}

	/**
	 * 执行登录操作，从输入框中获取用户名、密码后调用后台登录接口
	 */
	private void doLogin() {
		String userName = accountInput.getText().toString();
		String password = passwordInput.getText().toString();

		// Editable.toString does not return null, so in practice the empty-string tests decide.
		// For example, a blank password shows the toast and sends nothing.
		if (userName != null && !userName.equals("") && password != null
				&& !password.equals("")) {
			// The account and password are joined with a pipe before hashing. For example, "alice"
			// and "pw1" hash the string "alice|pw1", so the same password under another account
			// gives a different hash.
			String userPassword = MD5Helper.md5Encode(userName + "|" + password);

			// 监测网络状况
			ConnectionManager manager = new ConnectionManager(this);
			// Without a connection the request is never sent; only the information dialog is
			// shown.
			boolean networkEnable = manager.isNetworkConnected();
			if (!networkEnable) {
				// 网络连接不可用
				dialogHelper
						.createDialog(
								getResources().getDrawable(R.drawable.app_icon),
								getString(R.string.setting_login),
								getString(R.string.tip_connection_network_fail_dialog),
								getString(R.string.button_text_confirm),
								(DialogInterface.OnClickListener) null,
								(String) null).show();
			} else {
				// 调用登录服务
				long reqId = operationManager.login(userName, userPassword);
				// The waiting dialog's listener is given the request id returned by login, tying
				// the dialog to this particular request.
				LoginWaitListener listener = new LoginWaitListener(this, reqId);
				progressDialog = dialogHelper.createDialog(null,
						getString(R.string.button_text_login),
						getString(R.string.message_login_waiting), listener,
						null);
				progressDialog.show();
			}
		} else {
			Toast.makeText(
					LoginActivity.this,
					getString(R.string.message_register_fail_name_or_password_null),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开注册界面
	 */
	private void openRegister() {
		// Finishing first removes the login screen from the back stack, so Back from registration
		// does not return here.
		finish();
		Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login:
			doLogin();
			break;
		case R.id.login_register:
			openRegister();
			break;
		case R.id.login_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(int result, OperationInfo info, long userData,
			int resultId) {
		// The waiting dialog is closed first, whatever the outcome.
		dismissProgress();
		// A non-zero result goes straight to the error runnable and leaves loginInfo unchanged.
		// With result 0, isSuccessful on the returned info picks success or fail.
		if (result == 0) {
			loginInfo = (LoginInfo) info;
			if (loginInfo != null && loginInfo.isSuccessful()) {
				// runOnUiThread runs at once on the UI thread and posts otherwise, so this works
				// whichever thread delivers the result.
				runOnUiThread(new LoginSuccessRunnable(this));
			} else {
				runOnUiThread(new LoginFailRunnable(this));
			}
		} else {
			runOnUiThread(new LoginErrorRunnable(this));
		}
	}

}
