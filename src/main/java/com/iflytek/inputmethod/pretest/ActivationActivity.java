/*
 * Screen where a user types a verification code. onCreate reads a version type from the intent and
 * fills the layout; when the device IMEI is present, it also shows a serial derived from that
 * IMEI. Pressing confirm runs PreTestValidator.validate synchronously on the typed text and the
 * IMEI, then passes the status to validateCallback, which shows a result dialog. A status of 0
 * also stores the code and the current time in Settings2. The dialog's button and cancel listeners
 * read resultCode to decide whether to close the screen or clear the input. finish and onDestroy
 * both dismiss any dialog still showing.
 */
package com.iflytek.inputmethod.pretest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DebugLog;

/**
 * 小流量用户输入验证码界面
 */
public class ActivationActivity extends Activity implements View.OnClickListener {

	EditText validationCodeInput;
	private Button confirmButton;
	private Button cancelButton;
	private AppConfig appConfig;

	/**
	 * The last status from validate: 0 for success, -1 for a wrong code, -2 for a missing IMEI.
	 * The dialog listeners read it after the user answers the dialog.
	 */
	int resultCode;
	/**
	 * Only one result dialog exists at a time; each new result dismisses the previous one before
	 * creating another.
	 */
	AlertDialog resultDialog;

	private LinearLayout serialLayout;
	private TextView serialText;
	/**
	 * Read from the "extra_version" intent extra, with a default of 1. The value 3 switches the
	 * titles and texts to the invite variant.
	 */
	int versionType;


	/**
	 * 验证结果回调
	 */
	private ValidateCallback validateCallback = new ValidateCallback() {

		@Override
        public final void onValidateResult(final int statusCode) {
			resultCode = statusCode;
			AlertDialog.Builder alertDialog;
			String message = "";
			String title = "";
			if (resultDialog != null) {
				if (resultDialog.isShowing())
					resultDialog.dismiss();
				resultDialog = null;
			}
			// 3 表示邀请测试版本
			if (versionType == 3) {
				title = getString(ResourceIds.media_welcome_title);
			} else {
				title = getString(ResourceIds.pretest_welcome_title);

			}
			// Status 0 shows the success message and saves the code. -2 shows the missing-IMEI
			// message. -1 and any other value share the failure message.
			switch (statusCode) {
			case -2:
				message = getString(ResourceIds.pretest_activation_faile_imei_null_message);
				break;
			case -1:
				message = getString(ResourceIds.pretest_activation_faile_message);
				break;
			case 0:
				message = getString(ResourceIds.pretest_activation_success_message);
				// The code is read from the input field at this moment. Validation runs
				// synchronously inside onClick, so this is the same text that was just checked.
				Settings2.setValidationCode(validationCodeInput.getText()
						.toString());
				Settings2.setLastValidationDate(System.currentTimeMillis());
				break;
			default:
				message = getString(ResourceIds.pretest_activation_faile_message);
				break;
			}
			alertDialog = new AlertDialog.Builder(ActivationActivity.this);
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			resultDialog = alertDialog.create();
			// The confirm label goes in the negative button slot; confirmListener handles the
			// press.
			resultDialog
					.setButton(
							DialogInterface.BUTTON_NEGATIVE,
							getString(ResourceIds.button_text_confirm),
							confirmListener);
			// Dismissing with the back key goes to cancelListener, which behaves differently from
			// the button.
			resultDialog.setOnCancelListener(cancelListener);
			resultDialog.show();
		}
	};

	/**
	 * 验证结果对话框确认按钮操作
	 */
	DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			if (resultCode == -2) {
			} else if (resultCode == -1) {
			}
			// Only success closes the screen. After a failure the dialog closes and the user can
			// try again.
			if (resultCode == 0) {
				finish();
			}
		}
	};

	/**
	 * 验证结果对话框取消操作
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(final DialogInterface dialog) {
			// Cancelling after a failure clears the typed code so the user can retype it.
			if (resultCode == -2 || resultCode == -1) {
				validationCodeInput.setText("");
			}
			if (resultCode == 0) {
				finish();
			}
		}
	};

	/**
	 * 结束界面前关闭结果对话框
	 */
	@Override
	public void finish() {
		// Any open result dialog is dismissed before the activity goes away.
		if (resultDialog != null) {
			if (resultDialog.isShowing())
				resultDialog.dismiss();
			resultDialog = null;
		}
		super.finish();
	}

	@Override
	public void onClick(final View v) {
		if (v == confirmButton) {
			String validationCode = null;
			// A null Editable is treated as an empty code, which validate rejects with -1, or with
			// -2 when the IMEI is empty.
			if (validationCodeInput.getText() != null) {
				validationCode = validationCodeInput.getText().toString();
			} else {
	        	validationCode = "";
			}
			DebugLog.d("PreTestMgr_ActivationActivity", " startValidate ");
			String imei = appConfig.getIMEI();
			ValidateCallback callback = validateCallback;
			// Validation runs on the calling thread, and its result is delivered straight to the
			// callback.
			int result = PreTestValidator.validate(validationCode, imei);
			if (callback != null) {
				callback.onValidateResult(result);
			}
		} else if (v == cancelButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		versionType = getIntent().getIntExtra("extra_version", 1);

		setContentView(LayoutRes.activation);
		validationCodeInput = (EditText) findViewById(IdRes.pretest_validation_code);
		confirmButton = (Button) this.findViewById(IdRes.activation);
		cancelButton = (Button) this.findViewById(IdRes.activation_cancel);
		serialLayout = (LinearLayout) this.findViewById(IdRes.validate_serial);
		// The serial text view is looked up inside the serial row, not in the whole layout.
		serialText = (TextView) serialLayout.findViewById(IdRes.text7);
		TextView text1 = (TextView) this.findViewById(IdRes.text1);
		TextView text2 = (TextView) this.findViewById(IdRes.text2);
		TextView text3 = (TextView) this.findViewById(IdRes.text3);
		TextView text4 = (TextView) this.findViewById(IdRes.text4);
		TextView text5 = (TextView) this.findViewById(IdRes.text5);
		// 3 表示邀请测试版本
		if (versionType == 3) {
			setTitle(ResourceIds.media_welcome_title);
			text1.setText(ResourceIds.invite_interface_validate_code);
			text2.setText(ResourceIds.invite_interface_validate_info);
			text3.setVisibility(View.GONE);
			text4.setText(ResourceIds.invite_interface_validate_qq);
			text5.setText(ResourceIds.invite_interface_validate_forum);
		} else {
			setTitle(ResourceIds.pretest_welcome_title);
		}
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		appConfig = ImeEnvironment.getInstance().getAppConfig();
		String imei = appConfig.getIMEI();
		// Without an IMEI the serial row is hidden; in this case validate would return -2 for any
		// input.
		if (imei == null || imei.length() <= 0){
			serialLayout.setVisibility(View.GONE);
		} else {
			String resultString = PreTestManager.generateValidationCode(imei);
			// The serial is shown in upper case. validate recomputes the expected code from the
			// IMEI itself and does not read this text.
			serialText.setText(resultString.toUpperCase());
			serialLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		if (resultDialog != null) {
			if (resultDialog.isShowing())
				resultDialog.dismiss();
			resultDialog = null;
		}
		super.onDestroy();
	}

}
