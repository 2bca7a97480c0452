/*
 * Process-wide singleton holding the device and session state the input method consults. This
 * covers keyboard state for each hard-keyboard case, the input mode from the key mapping adapter,
 * screen size and layout ratios, and the AppConfig used for server requests. isSoftKeyboardMode
 * combines modeFlag, inputMode and keyboardStates, which toggleKeyboardState steps.
 * onConfigurationChanged builds AppConfig on its first call, and the login setters do nothing
 * before that. measureScreen fills the diagonals read by isSmallScreen and the ratio getters.
 */
package com.iflytek.inputmethod.process;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.adapter.contract.HkAdapterContract;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.operation.BlcOperationHandler;
import com.iflytek.inputmethod.pad.AppPlatform;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.system.BaseEnvironment;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;

public final class ImeEnvironment extends BaseEnvironment {

	/**
	 * Resolved once when the class loads, so a later change of external storage is not reflected.
	 */
	public static final String IME_DIR = SDCardHelper
			.getExternalStorageDirectory()
			+ File.separator
			+ "iFlyIME"
			+ File.separator;
	public static final String IMAGE_CACHE_DIR = IME_DIR + "imagecache"
			+ File.separator;

	private Context context;
	private AppConfig appConfig;
	private boolean modeFlag;
	private HkAdapterContract engineConfig;
	// Index 0: no hard keyboard available, index 1: hard keyboard available
	private int[] keyboardStates = new int[] { 0, 0 };
	private BlcOperationHandler listener;
	private double physicalDiagonal;
	private double densityDiagonal;
	private boolean isSmallScreen;
	private int inputMode;
	private String hardKeyboardTip;
	private String deviceTag;
	private int singleHandMode;
	// Orientation forced by the user (Configuration.ORIENTATION_*), 0 to follow the device
	private int screenOrientation;

	private static ImeEnvironment instance;
	private boolean configFrozen = false;

	public static ImeEnvironment getInstance() {
		if (instance == null) {
			instance = new ImeEnvironment();
		}
		return instance;
	}

	/**
	 * Reads the keyboardStates slot for the current keyboard. It gives true for state 1, and for
	 * state 0 when a hard keyboard is available. It gives false for state 2, and for state 0
	 * without one.
	 */
	private boolean isSoftInputVisible() {
		if (configFrozen) {
			return false;
		}
		boolean flag;
		int[] states = keyboardStates;
		// keyboard 1 is Configuration.KEYBOARD_NOKEYS and hardKeyboardHidden 2 is
		// HARDKEYBOARDHIDDEN_YES, so flag means a hard keyboard is available.
		if (((getConfiguration().keyboard != 1) && (getConfiguration().hardKeyboardHidden != 2))) {
			flag = true;
		} else {
			flag = false;
		}
		if (((flag ? states[1] : states[0]) == 0) && ((getConfiguration().keyboard == 1) || (getConfiguration().hardKeyboardHidden == 2))) {
			flag = false;
		} else {
			int[] states2 = keyboardStates;
			if (((getConfiguration().keyboard != 1) && (getConfiguration().hardKeyboardHidden != 2))) {
				flag = true;
			} else {
				flag = false;
			}
			if (((flag ? states2[1] : states2[0]) == 2)) {
				flag = false;
			} else {
				return true;
			}
		}
		return false;
	}

	public final void clearModeFlag() {
		modeFlag = false;
	}

	/**
	 * A hard key switches the keyboard: until endKeyboardSwitch the chosen input mode alone decides
	 * whether the soft keyboard is used.
	 */
	public final void beginKeyboardSwitch() {
		modeFlag = false;
	}

	/** Gives the engine's own mode flag back after a keyboard switch. */
	public final void endKeyboardSwitch() {
		modeFlag = engineConfig != null && engineConfig.isAssertsMode();
	}

	public final void setInputMode(int inputMode) {
		this.inputMode = inputMode;
	}

	/**
	 * With modeFlag set, the keyboard state decides. Otherwise inputMode 1 forces the soft
	 * keyboard, 2 rules it out, and any other mode falls back to the keyboard state.
	 */
	public final boolean isSoftKeyboardMode() {
		boolean flag = true;
		if (modeFlag) {
			flag = isSoftInputVisible();
		} else if (inputMode != 1) {
			if (inputMode == 2) {
				return false;
			} else {
				return isSoftInputVisible();
			}
		}
		return flag;
	}

	/**
	 * Picks the slot as isSoftInputVisible does and moves it so that its answer flips. With a hard
	 * keyboard the slot goes 0, 2, 1, 2, 1, giving true, false, true. Without one it goes 0, 1, 2,
	 * 1, giving false, true, false.
	 */
	public final void toggleKeyboardState() {
		int[] states = keyboardStates;
		boolean flag;
		int j;
		if (((getConfiguration().keyboard != 1) && (getConfiguration().hardKeyboardHidden != 2))) {
			flag = true;
		} else {
			flag = false;
		}
		if (flag) {
			j = 1;
		} else {
			j = 0;
		}
		int k;
		if ((flag ? states[j] : states[0]) == 0) {
			boolean flag1;
			if (((getConfiguration().keyboard != 1) && (getConfiguration().hardKeyboardHidden != 2))) {
				flag1 = true;
			} else {
				flag1 = false;
			}
			if (flag1) {
				k = 1;
			} else {
				k = 0;
			}
			k++;
		} else if ((flag ? states[j] : states[0]) == 2) {
			k = 1;
		} else {
			k = 2;
		}
		if (flag) {
			keyboardStates[1] = k;
		} else {
			keyboardStates[0] = k;
		}
	}

	private ImeEnvironment() {
	}

	/**
	 * Computes the diagonal in inches two ways: from pixels and xdpi/ydpi, and from pixels over
	 * density times 160. densityDiagonal keeps the smaller one and marks a small screen at 6
	 * inches or less, while physicalDiagonal keeps the dpi-based value. Example: 1080 by 1920 at
	 * 440 dpi and density 3 gives about 5.01 and 4.59, so 4.59 and a small screen.
	 */
	public final void measureScreen(Context context) {
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

		// 屏幕尺寸
		double screenInches = Math.sqrt(x + y);
		double r =  Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2));
		double diagonalDiagonalAlt = r / (dm.density * 160F);
		densityDiagonal = Math.min(screenInches, diagonalDiagonalAlt);
		physicalDiagonal = screenInches;
		
		if (densityDiagonal > 6D) {
			isSmallScreen = false;
		} else {
			isSmallScreen = true;
		}
	}

	/**
	 * cfg must be non-null. This call overwrites both inputMode and modeFlag from the engine info.
	 * Every key mapping adapter registers itself when it is made; one that found no data (not
	 * available, and dropped by its manager) is ignored.
	 */
	public final void setEngineConfig(HkAdapterContract cfg) {
		if (!cfg.isAvailable()) {
			return;
		}
		engineConfig = cfg;
		inputMode = engineConfig.getInfo().getMode();
		modeFlag = engineConfig.isAssertsMode();
	}

	/**
	 * Only the first non-null handler is kept; later calls are ignored.
	 */
	public final void setEnvironmentListener(BlcOperationHandler serviceController) {
		if (this.listener == null) {
			this.listener = serviceController;
		}
	}

	/**
	 * Like the other login setters, does nothing until onConfigurationChanged has built appConfig.
	 * Each call recomputes the personal flag from the permission check and the voice setting.
	 */
	public final void setUserName(String name) {
		if(appConfig != null) {
			appConfig.setUserName(name);
			appConfig.setIsPersonal(BlcConfig.hasPermission("030001") && Settings2.isOpenPersonalizeVoice());
		}
	}

	/**
	 * Uses the given flag in place of the permission check.
	 */
	public final void setPersonal(boolean persionalFlag) {
		if (appConfig != null) {
			appConfig.setIsPersonal(persionalFlag && Settings2.isOpenPersonalizeVoice());
		}
	}

	/**
	 * userName is always overwritten, while an empty uid or sid leaves the stored value in place.
	 */
	public final void setLoginInfo(boolean loginFlag, String userName, String uid, String sid) {
		if(appConfig != null) {
			appConfig.setLogin(loginFlag);
			appConfig.setUserName(userName);
			if (!TextUtils.isEmpty(uid)) {
				appConfig.setUserId(uid);
			}
			if (!TextUtils.isEmpty(sid)) {
				appConfig.setLoginSid(sid);
			}
			appConfig.setIsPersonal(BlcConfig.hasPermission("030001") && Settings2.isOpenPersonalizeVoice());
		}
	}

	public final void setLoggedIn() {
		if (appConfig != null) {
			appConfig.setLogin(true);
			appConfig.setIsPersonal(BlcConfig.hasPermission("030001") && Settings2.isOpenPersonalizeVoice());
		}
	}

	public final void setUserId(String userId) {
		if (appConfig != null) {
			if (!TextUtils.isEmpty(userId)) {
				appConfig.setUserId(userId);
			}
			appConfig.setIsPersonal(BlcConfig.hasPermission("030001") && Settings2.isOpenPersonalizeVoice());
		}
	}

	public final void setLoginSid(String sid) {
		if (appConfig != null) {
			if (!TextUtils.isEmpty(sid)) {
				appConfig.setLoginSid(sid);
			}
			appConfig.setIsPersonal(BlcConfig.hasPermission("030001") && Settings2.isOpenPersonalizeVoice());
		}
	}

	public final AppConfig getAppConfig() {
		return appConfig;
	}

	public final BlcOperationHandler getEnvironmentListener() {
		return listener;
	}

	/**
	 * Returns densityDiagonal, the smaller diagonal from measureScreen, not physicalDiagonal.
	 */
	public final double getPhysicalDiagonal() {
		return densityDiagonal;
	}

	public final boolean isSmallScreen() {
		return isSmallScreen;
	}

	public final boolean isLegacySdk() {
		return getSdkVersion() < 19;
	}

	public final int getInputMode() {
		return inputMode;
	}

	public final void setDeviceTag(String tag) {
		deviceTag = tag;
	}

	public final String getDeviceTag() {
		return deviceTag;
	}

	public final void setSingleHandMode() {
		singleHandMode = 2;
	}

	public final int getSingleHandMode() {
		return singleHandMode;
	}

	/**
	 * True when the configuration reports keys that are not hidden; isSoftKeyboardVisible below
	 * makes the same test.
	 */
	public final boolean hasSoftKeyboard() {
		if (getConfiguration().keyboard != 1 && getConfiguration().hardKeyboardHidden != 2) {
			return true;
		} else {
			return false;
		}
	}

	public final boolean isSoftKeyboardVisible() {
		if (getConfiguration().keyboard != 1 && getConfiguration().hardKeyboardHidden != 2) {
			return true;
		} else {
			return false;
		}
	}

	/** True when a key mapping adapter (plugin) is set and ready. */
	public final boolean isPluginActive() {
		return engineConfig != null && engineConfig.isAvailable();
	}

	public final int getPluginMode() {
		return engineConfig != null ? engineConfig.getInfo().getMode() : 0;
	}

	/** The mode states the active plugin works in. */
	public final ModeStateSet getModeStateSet() {
		return getPrimaryPageState();
	}

	/** Popups open at the bottom when there is no soft keyboard to open them above. */
	public final boolean isPopupAtBottom() {
		return !isSoftKeyboardMode();
	}

	/** The recommended SMS menu is shown over the soft keyboard. */
	public final boolean isSmsRecommendEnabled() {
		return isSoftKeyboardMode();
	}

	/** Forces the orientation (Configuration.ORIENTATION_*) from the next configuration change on. */
	public final void setScreenOrientation(int orientation) {
		screenOrientation = orientation;
	}

	public final void resetScreenOrientation() {
		screenOrientation = 0;
	}

	public final ModeStateSet getPrimaryPageState() {
		return engineConfig != null ? engineConfig.getInfo().getPrimaryState() : null;
	}

	public final ModeStateSet getSecondaryPageState() {
		return engineConfig != null ? engineConfig.getInfo().getSecondaryState() : null;
	}

	public final String getHardKeyboardTip() {
		return hardKeyboardTip;
	}

	public final boolean isSingleHandSupported() {
		return DisplayUtils.getIsSupportSingleHand(getScreenWidth(), getScreenHeight(), physicalDiagonal);
	}

	public final boolean isSingleHandEnabled() {
		return Settings2.getSettingInputDisplayStyle() != 0 && !isScreenLandscape() && DisplayUtils.getIsSupportSingleHand(getScreenWidth(), getScreenHeight(), physicalDiagonal);
	}

	private float inputLayoutRatio = -1F;
	
	/**
	 * The base ratio from DisplayUtils is computed once and cached, and a negative value means not
	 * computed yet. The result is the midpoint between the ratio and 1, so 0.8 gives 0.9, while a
	 * ratio of 0 or less gives 0.
	 */
	public final float getInputLayoutRatio() {
		float f;
		if (inputLayoutRatio < 0.0F) {
			inputLayoutRatio = DisplayUtils.getInputLayoutRatio(getScreenWidth(), physicalDiagonal);
		}
		if (inputLayoutRatio > 0.0F) {
			f = (1.0F + inputLayoutRatio) / 2F;
		} else {
			f = 0.0F;
		}
		return f;
	}

	public final float getCachedRatio() {
		if (inputLayoutRatio < 0.0F) {
			inputLayoutRatio = DisplayUtils.getInputLayoutRatio(getScreenWidth(), physicalDiagonal);
		}
		return inputLayoutRatio;
	}

	private float scaledRatio = -1F;

	/**
	 * Multiplies the base ratio by 1.1 on screens at least 720 px wide and by 1.05 below that,
	 * cached after first use. For example, 0.8 at 1080 px gives 0.88.
	 */
	public final float getScaledRatio() {
		if (scaledRatio < 0.0F) {
			if (inputLayoutRatio < 0.0F) {
				inputLayoutRatio = DisplayUtils.getInputLayoutRatio(getScreenWidth(), physicalDiagonal);
			}
			scaledRatio = inputLayoutRatio * (getScreenWidth() >= 720 ? 1.1F : 1.05F);
		}
		return scaledRatio;
	}

	/**
	 * A forced orientation overwrites the configuration's orientation after the base class has
	 * stored it, so every later getConfiguration reader sees it.
	 */
	@Override
	public final void onConfigurationChanged(Configuration config, Context context) {
		super.onConfigurationChanged(config, context);
		if (screenOrientation != 0) {
			getConfiguration().orientation = screenOrientation;
		}
		this.context = context;
		// AppConfig is built only on the first call, so deviceTag must be set before it. The login
		// state is then loaded through setLoginInfo, which needs appConfig already assigned.
		if(appConfig == null) {
			appConfig = new AppConfig(context, deviceTag, AppPlatform.isPad());
			appConfig.setBlcUrl(AddressConfig.baseUrl);
			appConfig.setLogUrl(AddressConfig.logUrl);
			appConfig.setUpLogUrl(AddressConfig.uplogUrl);
			appConfig.setNoticeUrl(AddressConfig.devBaseUrl);
			appConfig.setUid(Settings2.getTerminalUid());
			appConfig.setSid(Settings2.getTerminalSid());
			appConfig.setSymResolution(getAbsScreenWidth() + "*" + getAbsScreenHeight());
			appConfig.setEnvironment(this);

			boolean loginFlag = Settings2.isUserLogin();
			String userName = Settings2.getUserAccount();
			String uid = Settings2.getUserId();
			String sid = Settings2.getTerminalLoginSid();
			Settings2.isVoicePersonal();
			setLoginInfo(loginFlag, userName, uid, sid);
			hardKeyboardTip = context.getString(ResourceIds.toast_hard_keyboard_tip);
		}
	}
}
