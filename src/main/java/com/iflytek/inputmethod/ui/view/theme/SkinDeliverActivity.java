/*
 * Shows a dialog-sized screen that installs the skin file named by the launching intent's data URI
 * on a background thread, then swaps a waiting view for a success or error view. Static helpers
 * let other classes reach the private view switching, the installing flag and the handler. While
 * installing is true the Back key is swallowed. A click on any of the buttons registered here
 * closes the screen, and the enable-theme button opens skin settings first.
 */
package com.iflytek.inputmethod.ui.view.theme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.inputmethod.pad.R;
import com.iflytek.inputmethod.setting.SettingSkinActivity;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;

import unnamed.SkinInstallHandler;
import unnamed.SkinInstallRunnable;

public class SkinDeliverActivity extends Activity implements View.OnClickListener {
  private Handler handler = new SkinInstallHandler(this);
  private Button succeedConfirmButton;
  private Button errorConfirmButton;

  private Button enableThemeButton;

  private View waitingView;
  private View successView;
  private View errorView;
  /**
   * Set to true in onCreate before the install begins, and changed afterwards only through
   * setInstalling; onKeyDown consumes Back while it is true.
   */
  private boolean installing;

  private void showSuccessView() {
    waitingView.setVisibility(View.GONE);
    successView.setVisibility(View.VISIBLE);

    // The result buttons are looked up and wired only when their view is revealed, so before that
    // these fields stay null.
    enableThemeButton = (Button) findViewById(R.id.install_enable_theme);
    enableThemeButton.setOnClickListener(this);
    succeedConfirmButton = (Button) findViewById(R.id.install_succeed_confirm);
    succeedConfirmButton.setOnClickListener(this);
  }

  private void showErrorView(int errorType) {
    waitingView.setVisibility(View.GONE);
    errorView.setVisibility(View.VISIBLE);

    TextView infoText = (TextView) findViewById(R.id.install_error_tip);
    // 2: unzip failed, 4: unsupported format
    if (errorType == 2) {
      infoText.setText(R.string.message_theme_unzip_failed);
    } else if (errorType == 4) {
      infoText.setText(R.string.message_theme_format_nonsupport);
    } else {
      infoText.setText(R.string.message_theme_install_failed);
    }

    errorConfirmButton = (Button) findViewById(R.id.install_error_confirm);
    errorConfirmButton.setOnClickListener(this);
  }

  public static void showSuccess(SkinDeliverActivity activity) {
    activity.showSuccessView();
  }

  public static void showError(SkinDeliverActivity activity, int errorType) {
    activity.showErrorView(errorType);
  }

  /**
   * The target folder is the external storage root plus iFlyIME/skin, passed to the runnable with
   * the source path and this activity.
   */
  private void installTheme(String skinFilePath) {
    String skinFolderPath = SDCardHelper.getExternalStorageDirectory()
        + File.separator
        + "iFlyIME"
        + File.separator
        + "skin";

    new Thread(new SkinInstallRunnable(this, skinFilePath, skinFolderPath)).start();
  }

  /**
   * Returns the flag it was given, so a caller can set it and use the value in one expression.
   */
  public static boolean setInstalling(SkinDeliverActivity activity, boolean flag) {
    activity.installing = flag;
    return flag;
  }

  public static Handler getHandler(SkinDeliverActivity activity) {
    return activity.handler;
  }

  @Override
  public void onClick(View view) {
    // This is a reference comparison, so either confirm button skips the settings launch and only
    // finishes.
    if (enableThemeButton == view) {
      Intent intent = new Intent(this, SettingSkinActivity.class);
      startActivity(intent);
    }

    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.theme_install);
    Display display = getWindowManager().getDefaultDisplay();
    // For an 800x1280 display the smaller side is 800, so the window width becomes 640.
    int layoutSmallerWidth = display.getWidth() > display.getHeight() ? display.getHeight() : display.getWidth();
    WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
    layoutParams.width = (int) (layoutSmallerWidth * 0.8);
    layoutParams.alpha = 1.0f;
    layoutParams.dimAmount = 0.5f;
    this.getWindow().setAttributes(layoutParams);

    waitingView = findViewById(R.id.install_waiting);
    errorView = findViewById(R.id.install_error);
    successView = findViewById(R.id.install_succeed);

    installing = true;

    Intent intent = getIntent();
    Uri uri = intent.getData();
    String skinFilePath = uri.getPath();
    // The check ignores case, so THEME.IS is accepted. A null or non-.is path posts code 4, the
    // same code showErrorView maps to the unsupported-format message.
    if (skinFilePath != null && skinFilePath.toLowerCase().endsWith(".is")) {
      installTheme(uri.getPath());
    } else {
      handler.sendEmptyMessage(4);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (installing && keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }
}
