/*
 * Runs the registration screen. doRegister validates the username, password, password confirmation
 * and an optional email locally, and stops at the first failure with a toast. When all checks pass
 * and a network is connected, it submits the registration through an OperationManager and shows a
 * waiting dialog tied to the request id. onResult closes that dialog and posts a success, fail or
 * error runnable depending on the result code and the returned BasicInfo. Focus listeners built
 * with this activity are attached to the account and password fields. Static accessors expose the
 * manager, result and dialog helper.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.inputmethod.business.operation.entity.BasicInfo;
import com.iflytek.inputmethod.business.operation.factory.OperationManagerFactory;
import com.iflytek.inputmethod.business.operation.interfaces.OperationInfo;
import com.iflytek.inputmethod.business.operation.interfaces.OperationManager;
import com.iflytek.inputmethod.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.interfaces.IFlyApp;
import com.iflytek.inputmethod.pad.R;
import com.iflytek.util.system.ConnectionManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AccountFocusListener;
import unnamed.DialogHelper;
import unnamed.HcrLog;
import unnamed.OperationConfigProvider;
import unnamed.PasswordFocusListener;
import unnamed.RegisterErrorRunnable;
import unnamed.RegisterFailRunnable;
import unnamed.RegisterSuccessRunnable;
import unnamed.RegisterWaitListener;

/**
 * 用户注册
 */
public class RegisterActivity extends Activity implements
		DialogInterface.OnClickListener, View.OnClickListener,
		OnOperationResultListener {

	/**
	 * 用户名输入框
	 */
	private EditText accountInput;

	/**
	 * 密码输入框
	 */
	private EditText passwordInput;

	/**
	 * 确认密码输入框
	 */
	private EditText passwordAffirmInput;

	/**
	 * 电子邮箱输入框
	 */
	private EditText emailInput;

	/**
	 * 手机号输入框
	 */
	private EditText phoneInput;

	/**
	 * 注册按钮
	 */
	private Button registerButton;

	/**
	 * 取消注册按钮
	 */
	private Button cancelButton;

	/**
	 * 对话框工具类
	 */
	private DialogHelper dialogHelper;

	/**
	 * 账户相关操作管理接口
	 */
	private OperationManager operationManager;

	/**
	 * 基本操作信息
	 */
	private BasicInfo basicInfo;
	
	/**
	 * Assigned only when a registration request is sent; dismissProgress clears it once the dialog
	 * was showing.
	 */
	private Dialog progressDialog;

	public static OperationManager getOperationManager(RegisterActivity activity) {
		return activity.operationManager;
	}

	/**
	 * Null before any result arrives, and reset to null each time doRegister passes validation.
	 */
	public static BasicInfo getBasicInfo(RegisterActivity activity) {
		return activity.basicInfo;
	}

	public static DialogHelper getDialogHelper(RegisterActivity activity) {
		return activity.dialogHelper;
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		accountInput = (EditText) findViewById(R.id.register_user_account);
		passwordInput = (EditText) findViewById(R.id.register_user_password);
		passwordAffirmInput = (EditText) findViewById(R.id.register_user_password_affirm);
		phoneInput = (EditText) findViewById(R.id.register_user_phoneNumber);

		cancelButton = (Button) findViewById(R.id.register_cancel);
		cancelButton.setOnClickListener(this);

		registerButton = (Button) findViewById(R.id.register);
		registerButton.setOnClickListener(this);

		emailInput = (EditText) findViewById(R.id.register_user_emailAddress);
		// The cast requires the application object to implement IFlyApp. The manager is built here
		// with this activity as both context and result listener, so results reach onResult.
		IFlyApp app = (IFlyApp) getApplicationContext();
		operationManager = OperationManagerFactory.newInstance(this, this, app
				.getEnvironment().getAppConfig(), OperationConfigProvider
				.getConfig());
		
		// The listener gets this activity; it reacts when the account field gains or loses focus.
		AccountFocusListener accountFocusListener = new AccountFocusListener(this);
		// 设置账户焦点监听
		accountInput.setOnFocusChangeListener(accountFocusListener);	
				
				
		PasswordFocusListener passwordFocusListener = new PasswordFocusListener(this);		
		// 设置密码焦点监听
		passwordInput.setOnFocusChangeListener(passwordFocusListener);
		
		
		// The dialog helper is created last, after the views it may be used with have been found.
		dialogHelper = new DialogHelper(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initViews();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			finish();
		}
	}
	
	
	/**
	 * 用户名合法性判断。
	 * 
	 * 长度为4-64位，只能包含 0-9,a-z,A-Z,@,.,_,-
	 */
	private boolean isValidUsername(String userName) {

		// Both length bounds are inclusive: 4 and 64 characters pass, while 3 or 65 fail. Null
		// fails as well.
		if (userName == null || userName.length() < 4 || userName.length() > 64) {
			return false;
		}
		for (int i = 0; i < userName.length(); i++) {
			char ch = userName.charAt(i);
			// Each character must be an ASCII digit or letter or one of @ . _ -. For example, "ab
			// c" fails at the space, and any non-ASCII letter also fails.
			if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'z')
					&& (ch < 'A' || ch > 'Z') && ch != '@' && ch != '.'
					&& ch != '_' && ch != '-') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 密码合法性判断。
	 * 
	 * 长度为6-16位，只能包含 0-9,a-z,A-Z,_,-
	 */
	private boolean isValidPassword(String password) {
		// Both bounds are inclusive, 6 to 16 characters. Unlike usernames, '@' and '.' are
		// rejected here.
		if (password == null || password.length() < 6 || password.length() > 16) {
			return false;
		}
		for (int i = 0; i < password.length(); i++) {
			char ch = password.charAt(i);
			if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'z')
					&& (ch < 'A' || ch > 'Z') && ch != '_' && ch != '-') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 消除进度条对话框并置空
	 */
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * 执行注册操作，从输入框中获取用户名、密码等字段后调用后台注册接口。
	 */
	private void doRegister() {
		String userName = accountInput.getText().toString();
		String password = passwordInput.getText().toString();
		String mail = emailInput.getText().toString();
		String passwordAffirm = passwordAffirmInput.getText().toString();

		// Only the username is logged, not the password.
		HcrLog.log("RegisterActivity", "doRegister, userName is " + userName);
		
		// The checks run in a fixed order: username, password, confirmation match, then email. The
		// first failure shows its own toast and nothing is sent.
		if (!isValidUsername(userName)) {
			Toast.makeText(
					RegisterActivity.this,
					getString(R.string.message_register_username_fail_params_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!isValidPassword(password)) {
			Toast.makeText(
					RegisterActivity.this,
					getString(R.string.message_register_password_fail_params_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The comparison is exact and case-sensitive, so "abc123" and "ABC123" count as different.
		if (!password.equals(passwordAffirm)) {
			Toast.makeText(RegisterActivity.this,
					getString(R.string.message_register_fail_password_unequal),
					Toast.LENGTH_SHORT).show();
		} else if (mail != null && !mail.equals("") && !isValidEmail(mail)) {
			// Reached only for a non-empty email that fails the pattern. An empty email skips
			// validation and is sent to register as an empty string.
			Toast.makeText(RegisterActivity.this,
					getString(R.string.email_format_error), Toast.LENGTH_SHORT)
					.show();
		} else {
			// Cleared before a new attempt so that getBasicInfo cannot return the result of an
			// earlier request.
			basicInfo = null;

			ConnectionManager manager = new ConnectionManager(this);
			boolean networkEnable = manager.isNetworkConnected();
			if (!networkEnable) {
				// 网络连接不可用
				dialogHelper
						.createDialog(
								getResources().getDrawable(R.drawable.app_icon),
								getString(R.string.setting_register),
								getString(R.string.tip_connection_network_fail_dialog),
								getString(R.string.button_text_confirm),
								(DialogInterface.OnClickListener) null,
								(String) null).show();
			} else {
				// 调用注册服务
				long reqId = operationManager.register(userName, password, mail);
						
				// The waiting dialog's listener gets the request id returned by register, linking
				// the dialog to this request.
				RegisterWaitListener listener = new RegisterWaitListener(this,
						reqId);
				progressDialog = dialogHelper.createDialog(null,
						getString(R.string.button_text_register),
						getString(R.string.message_register_waiting), listener, null);
				progressDialog.show();
			}

		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register:
			doRegister();
			break;
		case R.id.register_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(int result, OperationInfo info, long userData,
			int resultId) {
		// The waiting dialog is closed before any outcome is handled, including errors.
		dismissProgress();
		// A non-zero result goes to the error runnable and leaves basicInfo as cleared by
		// doRegister. With result 0, isSuccessful on the returned info picks success or fail.
		if (result == 0) {
			basicInfo = (BasicInfo) info;
			if (basicInfo != null && basicInfo.isSuccessful()) {
				runOnUiThread(new RegisterSuccessRunnable(this));
			} else {
				runOnUiThread(new RegisterFailRunnable(this));
			}
		} else {
			runOnUiThread(new RegisterErrorRunnable(this));
		}
	}

	/**
	 * 判断邮箱地址格式
	 */
	public boolean isValidEmail(String email) {
		Pattern pattern = Pattern
				.compile("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$");
		Matcher matche = pattern.matcher(email);
		// matches() requires the whole string to fit the pattern, not just a substring.
		return matche.matches();
	}


}
