/*
 * Installs a theme file in a dialog-sized window. onCreate locks the back key and starts
 * InstallRunnable on a new thread with the path from the launching intent's data URI. The outcome
 * arrives through the static onInstallSucceeded and onInstallFailed, which replace the waiting
 * view with the success or error view. setExitLocked and getHandler give other classes control of
 * the back-key lock and access to the handler.
 */
package com.iflytek.inputmethod.setting.skin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.inputmethod.pad.R;

import unnamed.InstallHandler;
import unnamed.InstallRunnable;

@SuppressWarnings("deprecation")
public class SkinDeliverActivity extends Activity implements View.OnClickListener {

	private View waitingView;
	private View succeedView;
	private View errorView;
	/**
	 * While true, onKeyDown swallows the back key so the window cannot be left; onCreate sets it
	 * true before the install starts.
	 */
	private boolean exitLocked;

	private Handler handler = new InstallHandler(this);
	private Button enableThemeButton;
	private Button errorConfirmButton;
	private Button succeedConfirmButton;

	private void showSuccessView() {
		waitingView.setVisibility(View.GONE);
		succeedView.setVisibility(View.VISIBLE);
		// Buttons are looked up and wired only when their view is shown, so enableThemeButton
		// stays null on the error path.
		enableThemeButton = (Button) findViewById(R.id.install_enable_theme);
		enableThemeButton.setOnClickListener(this);
		succeedConfirmButton = (Button) findViewById(R.id.install_succeed_confirm);
		succeedConfirmButton.setOnClickListener(this);

	}

	private void showErrorView(int reason) {
		waitingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		int resid;
		switch (reason) {
		case 2:
			resid = R.string.message_theme_format_nonsupport;
			break;
		case 3:
			resid = R.string.message_theme_platform_error;
			break;
		case 4:
			resid = R.string.message_theme_version_too_high;
			break;
		case 5:
			resid = R.string.message_theme_version_too_low;
			break;
		// Reasons 2 to 5 get specific messages; any other value, including 0 and 1, shows the
		// file-damage message.
		default:
			resid = R.string.message_theme_file_damage;
			break;
		}
		TextView tip = (TextView) findViewById(R.id.install_error_tip);
		tip.setText(resid);
		errorConfirmButton = (Button) findViewById(R.id.install_error_confirm);
		errorConfirmButton.setOnClickListener(this);
	}

	public static void onInstallSucceeded(SkinDeliverActivity activity) {
		activity.showSuccessView();
	}

	public static void onInstallFailed(SkinDeliverActivity activity, int reason) {
		activity.showErrorView(reason);
	}

	private void installTheme(String sourcePath) {
		// Install work runs off the UI thread, and the thread is neither kept nor joined.
		new Thread(new InstallRunnable(this, sourcePath)).start();
	}

	public static boolean setExitLocked(SkinDeliverActivity activity, boolean locked) {
		activity.exitLocked = locked;
		return locked;
	}

	public static Handler getHandler(SkinDeliverActivity activity) {
		return activity.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_install);
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// longEdge holds the smaller side: on a 1280x800 display it is 800, so the window is 640
		// pixels wide.
		int longEdge = (width > height) ? height : width; 
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = (int)(longEdge * 0.8);
		lp.alpha = 1.0f;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		waitingView = findViewById(R.id.install_waiting);
		errorView = findViewById(R.id.install_error);
		succeedView = findViewById(R.id.install_succeed);
		exitLocked = true;
		// The launching intent must carry a data URI, whose path names the file to install.
		installTheme(getIntent().getData().getPath());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (exitLocked && keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		// Only the enable button opens the skin list, with CLEAR_TOP so that an existing
		// SettingSkinActivity in the task comes forward and the activities above it close; every
		// click then finishes this window.
		if (enableThemeButton == view) {
			Intent intent = new Intent(this, SettingSkinActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}
}
