/*
 * Setup screen that picks what to show from the input method's state. Until this input method is
 * in use, it shows a step to enable or switch to it; afterwards it shows a new-feature screen, a
 * web page, a timed guide or the setting tabs. onResume and onWindowFocusChanged re-check the
 * state and route again. A WizardHandler runs the delayed work: toasts, the permission dialog,
 * leaving the guide and recording the screen size. onStop posts a reminder notification leading
 * back here while the input method is not in use.
 */
package com.iflytek.inputmethod.pad;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.download.NotificationBuilder;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.PiracyChecker;
import com.iflytek.inputmethod.setting.NewFeatureActivity;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.SettingTabController;
import com.iflytek.inputmethod.setting.guide.GuideCallback;
import com.iflytek.inputmethod.setting.guide.GuideHelper;
import com.iflytek.inputmethod.setting.guide.GuideViewFactory;
import com.iflytek.inputmethod.setting.guide.IndexPageController;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.notification.NotificationController;
import com.iflytek.util.CPUUtils;
import com.iflytek.util.ImeServiceHelper;
import com.iflytek.viafly.webapp.WebActivity;

/**
 * 引导界面
 */
public class WizardActivity extends Activity implements View.OnClickListener, GuideCallback {
	/**
	 * View ids of the enable and switch buttons in the welcome layout; onClick compares the
	 * clicked view's id against them to choose the action.
	 */
	private static final int ENABLE_IME_BUTTON_ID = 2131493204;
	private static final int SWITCH_IME_BUTTON_ID = 2131493205;
	/**
	 * Key for the reminder notification, which onStop posts and onResume cancels.
	 */
	private static final String WIZARD_KEY = WizardActivity.class.getSimpleName();

	/**
	 * The view last given to setContentView. It is compared so a view is set only when it changes,
	 * and WizardHandler reads its measured size.
	 */
	View currentView;
	private View welcomeView; //未启用界面
	private View settingView;
	private View guideView; //欢迎界面
	private SettingTabController settingPage;

	private Button enableButton; //启用按钮
	private Button switchButton; //选择按钮

	/**
	 * Both are created lazily by WizardHandler on message 2 and cleared in onDestroy.
	 */
	PiracyChecker permissionHelper;
	Dialog permissionDialog;

	private Intent launchIntent;

	private boolean launchedFromApp;
	/**
	 * Cleared when the user is sent to input method settings, so leaving for that screen posts no
	 * reminder; onResume sets it back to true.
	 */
	private boolean notifyOnStop = true;
	private boolean fastCpuDevice;


	/**
	 * Set in onDestroy; WizardHandler ignores every message once it is true.
	 */
	boolean destroyed;
	/**
	 * Set when message 3 moves from the guide to the setting page; once true, routeByState never
	 * shows the guide again.
	 */
	boolean delayedStepDone;

	/**
	 * Computed in onCreate from a remote config value, and gates whether the guide is shown at
	 * all.
	 */
	private boolean networkAllowed;

	private Handler handler = new WizardHandler(this);

	/**
	 * Time the guide was put on screen; onDelayElapsed measures elapsed time from it.
	 */
	private long stepStartTime;

	private IndexPageController stepTracker;

	private GuideHelper guideHelper;
	private GuideViewFactory guideFactory;

	private boolean showNewFeature = false;

	/**
	 * Runs once the input method is in use. The new-feature screen wins, then the web page, then
	 * the guide or setting page. Each launch finishes this activity, and the done flags stop later
	 * branches from also running.
	 */
	private final void routeByState() {
		boolean doneEnter_newFeature = false;
		boolean doneEnter_preferSelection = false;
		// Requires showNewFeature, a launch from the app, and no inner value stored for the
		// current version code.
		if (showNewFeature && launchedFromApp && !Settings2.hasInnerValue(ImeEnvironment.getInstance().getVersionCode())) {
			Intent intent = new Intent(this, NewFeatureActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("entry_from_wizard", true);
			startActivity(intent);
			finish();
			doneEnter_newFeature = true;
		}

		if (!doneEnter_newFeature) {
			if (launchedFromApp && fastCpuDevice) {
				Intent intent = new Intent(this, WebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("extra_uid", ImeEnvironment.getInstance().getAppConfig().getUid());
				intent.putExtra("extra_ime_version", ImeEnvironment.getInstance().getAppConfig().getVersion());
				startActivity(intent);
				finish();
				doneEnter_preferSelection = true;
			}

			if (!doneEnter_preferSelection) {
				// 从应用启动且网络条件允许时显示欢迎界面
				if (launchedFromApp && !delayedStepDone && networkAllowed) {
					if (guideFactory == null) {
						guideFactory = new GuideViewFactory(this);
					}
					if (guideView == null) {
						guideView = guideFactory.createView();
						guideHelper = new GuideHelper(this, this);
					}
					// The guard stops a repeated resume or focus change from restarting the guide
					// and its timer.
					if (guideView != currentView) {
						setContentView(guideView);
						currentView = guideView;

						guideHelper.start();
						stepStartTime = System.currentTimeMillis();
						// Message 3 leaves the guide after 2500 ms unless an earlier message 3 has
						// already done so.
						handler.sendEmptyMessageDelayed(3, 2500);
					}
				} else {
					showSettingPage();
				}
			}
		}
	}

	/**
	 * 如果未启用，则显示引导界面
	 */
	private void showEnableStep() {
		// Inflates the layout and wires both buttons once; onWindowFocusChanged relies on
		// enableButton and switchButton being set after this call.
		if (welcomeView == null) {
			welcomeView = LayoutInflater.from(this).inflate(2130903129, null);
			//设置按钮
			enableButton = (Button) welcomeView.findViewById(ENABLE_IME_BUTTON_ID);
			enableButton.setOnClickListener(this);
			//切换按钮
			switchButton = (Button) welcomeView.findViewById(SWITCH_IME_BUTTON_ID);
			switchButton.setOnClickListener(this);
		}
		if (welcomeView != currentView) {
			setContentView(welcomeView);
			currentView = welcomeView;
		}
	}

	/**
	 * Builds the tab controller lazily from the latest launch intent. WizardSettingActivity
	 * overrides this method to open SettingsActivity instead.
	 */
	protected void showSettingPage() {
		if (settingView == null) {
			settingPage = new SettingTabController(this);
			settingView = settingPage.createView(launchIntent);
		}
		if (settingView != currentView) {
			setContentView(settingView);
			currentView = settingView;
		}
	}

	@Override
	public final void onDelayElapsed() {
		// Locks the activity because onDestroy nulls handler under the same lock. Timing keeps the
		// guide up for at least 1000 ms. For example, a call at 300 ms posts message 3 after 700
		// ms, and one at 1800 ms posts it at once. At 2500 ms or later nothing is posted after the
		// removal.
		synchronized (this) {
			if (handler != null) {
				handler.removeMessages(3);
				long delta = System.currentTimeMillis() - stepStartTime;
				if (delta < 1000) {
					handler.sendEmptyMessageDelayed(3, 1000 - delta);
				} else if (delta < 2500) {
					handler.sendEmptyMessage(3);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are forwarded only once the setting tabs have been built.
		if (settingPage != null) {
			settingPage.forwardActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		final int viewId = view.getId();
		if (viewId == ENABLE_IME_BUTTON_ID) {
			// Leaving for settings is expected, so the next onStop skips the reminder
			// notification.
			notifyOnStop = false;
			Intent intent = new Intent();
			// On Honeycomb or later this opens the system input method settings screen; on earlier
			// versions it opens the settings app's language settings component directly.
			if (ImeEnvironment.getInstance().getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
				intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
			} else {
				intent.setAction(Intent.ACTION_MAIN);
				intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.LanguageSettings"));
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			// A guidance toast is shown 500 ms after the settings screen is requested.
			Message msg = handler.obtainMessage(1, getString(2131362688));
			handler.sendMessageDelayed(msg, 500);
		} else if (viewId == SWITCH_IME_BUTTON_ID) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.showInputMethodPicker();

			Message msg = handler.obtainMessage(1, getString(2131362689));
			handler.sendMessageDelayed(msg, 500);
		}
	}


	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		int status = BlcConfig.getConfigValue("110027");
		// A status of 2 gives true, 1 gives true only on Wi-Fi, and any other value gives false.
		networkAllowed = status == 2 ? true : ((status == 1) && ImeEnvironment.getInstance().isWifiNetworkType(WizardActivity.this));
		
        // fastCpuDevice needs Froyo or later, a config value of 1, and either a current CPU
        // frequency above 1000000 or more than one core. A value of 0 skips the CPU probe
        // entirely.
        if (ImeEnvironment.getInstance().getSdkVersion() >= Build.VERSION_CODES.FROYO) {
            int webappSwitch = BlcConfig.getConfigValue("110032");
            if (webappSwitch != 0) {
                int frequency = CPUUtils.getCurCpuFreq();
                int coreNum = CPUUtils.getCoresNum();
                if (frequency > 1000000 || coreNum > 1) {
                    if (webappSwitch == 1) {
                        fastCpuDevice = true;
                    }
                }                
            }
        }
		launchIntent = getIntent();
		// The extra defaults to true, so an intent without it counts as a launch from the app.
		launchedFromApp = launchIntent.getBooleanExtra("extra_launch_from_app", true);
		if (launchedFromApp) {
			IFlyLogger.collect(3, "1097", 1);
		}
		// Message 4 records the screen size after 600 ms, giving the first view time to be
		// measured.
		handler.sendEmptyMessageDelayed(4, 600);
	}

	@Override
	protected void onDestroy() {
		if (settingPage != null) {
			settingPage.release();
		}
		if (stepTracker != null) {
			stepTracker.release();
		}
		// Set first so WizardHandler ignores any message still delivered.
		destroyed = true;
		// Removes every message code the handler uses, then nulls it inside the lock that
		// onDelayElapsed holds, so that method sees either a live handler or null.
		synchronized (this) {
			handler.removeMessages(2);
			handler.removeMessages(3);
			handler.removeMessages(1);
			handler.removeMessages(4);
			handler = null;
		}
		currentView = null;
		welcomeView = null;
		settingView = null;
		settingPage = null;
		enableButton = null;
		switchButton = null;
		permissionHelper = null;
		permissionDialog = null;
		launchIntent = null;

		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored launch intent so later routing and a lazily built setting page read
		// the new extra; an existing setting page gets the intent directly.
		launchIntent = intent;
		launchedFromApp = launchIntent.getBooleanExtra("extra_launch_from_app", true);
		if (launchedFromApp) {
			IFlyLogger.collect(3, "1097", 1);
		}
		if (settingPage != null) {
			settingPage.onNewIntent(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (stepTracker != null) {
			// pause is static, but it is called only when a stepTracker exists.
			IndexPageController.pause();
		}
		if (settingPage != null) {
			settingPage.hideTab();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any reminder posted by onStop and re-arms the reminder for the next stop.
		NotificationController.newInstance(this).cancelNotification(WIZARD_KEY, 0);
		notifyOnStop = true;

		// When isLegitimate returns true, message 2 is posted to show the PiracyChecker dialog and
		// no routing happens. Any pending message 2 is removed first. Otherwise the screen is
		// chosen by whether this input method is in use.
		if (PiracyChecker.isLegitimate(this)) {
			handler.removeMessages(2);
			handler.sendEmptyMessage(2);
		} else {
			if (stepTracker != null) {
				stepTracker.onResume();
			}

			if (ImeServiceHelper.isOurInputMethodInUse(this)) {
				routeByState();
			} else {
				showEnableStep();
			}

			if (settingPage != null) {
				settingPage.resumeTab();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (settingPage != null) {
			settingPage.pauseTab();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Posts a notification that reopens this wizard when the input method is not in use and
		// the user did not leave through the enable button. The earlier one with the same key is
		// cancelled first, so only one remains.
		if (!ImeServiceHelper.isOurInputMethodInUse(this) && notifyOnStop) {
			final Intent intent = new Intent(this, WizardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			final NotificationController controller = NotificationController.newInstance(this);
			final Notification noti = NotificationBuilder.build(this, 2130837506, intent, null, getString(2131363091), getString(2131363092));
			controller.cancelNotification(WIZARD_KEY, 0);
			controller.postNotification(WIZARD_KEY, 0, noti);
		}

		if (settingPage != null) {
			settingPage.refreshTab();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean focus) {
		super.onWindowFocusChanged(focus);
		if (PiracyChecker.isLegitimate(this)) {
			handler.removeMessages(2);
			handler.sendEmptyMessage(2);
		} else if (focus) {
			if (ImeServiceHelper.isOurInputMethodEnabled(this)) {
				if (ImeServiceHelper.isOurInputMethodInUse(this)) {
					routeByState();
				} else {
					showEnableStep();
					// These button calls rely on showEnableStep having just created the buttons.
					enableButton.setEnabled(false);
					enableButton.setText(getString(2131362687));
					switchButton.setEnabled(true);
				}
			} else {
				showEnableStep();
				enableButton.setEnabled(true);
				enableButton.setText(getString(2131362683));
				switchButton.setEnabled(false);
			}
		}
	}


}
