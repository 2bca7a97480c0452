/*
 * Dialog-sized activity that installs the file named by its launching intent's data URI, picking
 * the installer by the lower-cased file suffix. Dictionary files bind the decoder service and run
 * an InstallTask in the worker pool. Skin, theme and layout files go to SkinManager, which reports
 * back through onResult. Both routes post a message to FlyDeliverHandler, with installType as the
 * message's what and an InstallResult as its obj. The handler then replaces the waiting view with
 * the success or error view. The decoder callback fills keystokeInput and wakes the task waiting
 * on the shared lock.
 */
package com.iflytek.inputmethod.install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinResultListener;
import com.iflytek.inputmethod.process.DecodeListener;
import com.iflytek.inputmethod.process.DecoderBinder;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.setting.SettingClassFinderHolder;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;

/**
 * 分发安装接口组件，被系统的安装器调用。负责安装操作和错误提示、下一步操作提示。
 */
public class FlyDeliverActivity extends Activity implements View.OnClickListener,
		SkinResultListener, DecodeListener {

	/**
	 * 正在等待的View
	 */
	View waitingView;

	/**
	 * 安装失败的View
	 */
	private View errorView;

	/**
	 * 安装成功的View
	 */
	View succeedView;

	/**
	 * 点击失败后的确定按钮
	 */
	private Button errorConfirmButton;

	/**
	 * 安装成功后的查看按钮
	 */
	Button checkButton;

	/**
	 * 安装成功后的确定按钮
	 */
	Button confirmButton;

	/**
	 * 安装类型
	 */
	int installType;

	/**
	 * 安装操作的异步任务
	 */
	private WorkTask installTask;

	/**
	 * 是否正在安装
	 */
	boolean installing;

	/**
	 * 输入解码的接口
	 */
	KeystokeInput keystokeInput;

	/**
	 * 输入解码服务的服务连接
	 */
	private DecoderServiceConnection serviceConnection;

	/**
	 * 输入解码服务绑定后的返回的解码器句柄
	 */
	DecoderBinder decoderService;

	/**
	 * 输入解码服务绑定标记
	 */
	private boolean serviceBound;

	/**
	 * 解码过程中的同步锁
	 */
	byte[] lock = new byte[0];

	/**
	 * Built during construction, so it runs on the thread that creates the activity. The worker
	 * task and the skin callbacks both send their results through it, so the views are changed on
	 * that thread.
	 */
	Handler handler = new FlyDeliverHandler(this);

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.iflytek.inputmethod.newui.view.skin.SkinResultListener#onResult
	 * (int, com.iflytek.inputmethod.install.InstallResult)
	 */
	@Override
	public final void onResult(int resultCode, InstallResult result) {

		// Codes 4, 6 and 9 forward the result tagged with the current installType. Any other code
		// posts nothing, so the screen is not updated.
		switch (resultCode) {
		case 4:
			handler.sendMessage(handler.obtainMessage(installType, result));
			break;
		case 6:
			handler.sendMessage(handler.obtainMessage(installType, result));
			break;
		case 9:
			handler.sendMessage(handler.obtainMessage(installType, result));
			break;
		default:
			break;
		}
	}

	@Override
	public final void onDecode(InputDecode decode) {
		// Stores the keystroke interface that InstallTask passes to the dictionary installer, then
		// wakes the task waiting on lock.
		keystokeInput = decode.getKeystokeInput();
		lock.notify();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Only the check button opens a follow-up screen, using the finder's intent for install
		// types 1, 2, 7 or 9. Other types, a null intent and every other clicked view just close
		// the activity.
		if (checkButton == view) {
			Intent intent = null;
			switch (installType) {
			case 2:
				intent = SettingClassFinderHolder.getFinder().getCheckIntent(
						installType, this);
				break;
			case 1:
				intent = SettingClassFinderHolder.getFinder()
						.getCheckIntent(installType, this);
				break;
			case 9:
				intent = SettingClassFinderHolder.getFinder().getCheckIntent(
						installType, this);
				break;
			case 7:
				intent = SettingClassFinderHolder.getFinder()
						.getCheckIntent(installType, this);
				break;
			default:
				break;
			}
			if (intent != null) {
				// NEW_TASK lets the target start from this activity, which finishes right after;
				// CLEAR_TOP removes activities above an existing instance of the target.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		// 点击后直接关闭当前的页面
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.install);
		// The width is 80% of the shorter display side, so it fits both orientations. For example,
		// a 1080x1920 display gives 864 pixels.
		Display d = getWindowManager().getDefaultDisplay();
		int screenWidth;
		screenWidth = d.getWidth();
		if (d.getWidth() > d.getHeight()) {
			screenWidth = d.getHeight();
		}
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = (int) (screenWidth * 0.8); // 宽度设置为屏幕较短边的0.8
		// 高度和宽度自适应，根据内容适应;
		p.alpha = 1.0f; // 设置本身透明度
		p.dimAmount = 0.5f; // 设置黑暗度
		getWindow().setAttributes(p); // 设置生效

		waitingView = findViewById(IdRes.install_waiting);
		errorView = findViewById(IdRes.install_error);
		succeedView = findViewById(IdRes.install_succeed);
		// The launching intent must carry a data URI; its path is passed unchanged to the
		// installers.
		String filePath = getIntent().getData().getPath();

		// While an earlier task has not finished, a toast is shown and the activity closes without
		// starting another install.
		if (installTask != null && !installTask.isDone()) {
			Toast.makeText(this, ResourceIds.message_theme_is_installing,
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			// Suffixes are matched without regard to case; the installers get the path as it is.
			String path = filePath.toLowerCase();
			// .idic runs the dictionary task (type 2), .is a skin (1), .it a theme (7) and .il a
			// layout (9). Any other suffix starts nothing.
			if (path.endsWith(".idic")) {
				InstallTask task;
				if (path.endsWith(".idic")) {
					installType = 2;
					// The service is bound at most once per activity. Once connected, it calls
					// this activity back through onDecode, which supplies keystokeInput.
					if (!serviceBound) {
						if (serviceConnection == null) {
							serviceConnection = new DecoderServiceConnection(this);
						}
						serviceBound = bindService(new Intent(this,
								ImeDecoderService.class), serviceConnection,
								Context.BIND_AUTO_CREATE);
					}
					// The task is created without waiting for the connection, because it waits on
					// lock for the keystroke input itself.
					task = new InstallTask(this, filePath);
				} else {
					task = null;
				}
				installTask = task;
				if (installTask != null) {
					// 改成正在安装的视图
					waitingView.setVisibility(View.VISIBLE);
					errorView.setVisibility(View.GONE);
					succeedView.setVisibility(View.GONE);
					String fileName = InstallManager.getInstance()
							.getDownloadDescription(
									ResourceIds.message_install_waiting_format,
									installType);
					((TextView) findViewById(IdRes.install_waiting_msg))
							.setText(fileName);
					installing = true;
					// installing is set before the task starts, so Back stays blocked until the
					// handler clears the flag.
					WorkThreadManager.executeTaskInPool(installTask);
				} else {
					showError(2, 0);
				}
			} else if (path.endsWith(".is")) {
				installType = 1;
				// Skin, theme and layout installs run through SkinManager with this activity as
				// listener; their results arrive in onResult.
				SkinManager.getInstance().installSkin(filePath, true, this);
			} else if (path.endsWith(".it")) {
				installType = 7;
				SkinManager.getInstance().installTheme(filePath, true, this);
			} else if (path.endsWith(".il")) {
				installType = 9;
				SkinManager.getInstance().installLayout(filePath, true, this);
			}
		}

	}

	/**
	 * 显示安装失败的错误提示View
	 * 
	 * @param errorId
	 *            安装的错误信息代码值
	 * @param installType
	 *            安装类型
	 */
	void showError(int errorId, int installType) {

		// The installType parameter hides the field, so the message uses the caller's type. The
		// confirm button is wired only here, and its click reaches onClick, which finishes the
		// activity.
		waitingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		succeedView.setVisibility(View.GONE);
		String message = InstallManager.getInstance().getInstallMessage(
				errorId, installType);

		((TextView) findViewById(IdRes.install_error_tip)).setText(message);

		errorConfirmButton = ((Button) findViewById(IdRes.install_error_confirm));
		errorConfirmButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding happens only if bindService reported success. The callback is removed first so
		// the service no longer calls this activity, and the flag is reset so a second call skips
		// the block.
		if (serviceBound) {
			if (decoderService != null) {
				decoderService.unregisterCallback(this);
			}
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a dictionary install runs, Back is consumed so the dialog stays open until the
		// result is shown. Other keys fall through.
		if (installing && keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
