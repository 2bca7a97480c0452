/*
 * Drives an input method through the InputMethodService lifecycle, passing window, input and key
 * callbacks to the UiManager and the session manager; subclasses supply dependencies, broadcast
 * filters, message handling and state refresh. onCreate seeds settings with the current
 * configuration, registers a receiver and a call-state listener, and binds the adapter, decoder
 * and plugin services; onDestroy releases the same pieces. The decoder is installed through
 * onDecodeChanged or, at onStartInputView, taken from the input session. applyInputDecode keeps
 * the first non-null one.
 */
package com.iflytek.inputmethod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.inputmethod.adapter.ImeAdapterService;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.thread.WorkThreadManager;

import java.util.Locale;

import unnamed.AdapterServiceConnection;
import unnamed.AppEnvironment;
import unnamed.AppLogger;
import unnamed.AppSettings;
import unnamed.CallStateListener;
import unnamed.ConfigChangeReceiver;
import unnamed.ConfigListener;
import unnamed.DecodeListener;
import unnamed.DecoderServiceConnection2;
import unnamed.DialogDismissListener;
import unnamed.DialogOkListener;
import unnamed.FeatureFlags;
import unnamed.FloatingWindowHelper;
import unnamed.FullscreenHelper;
import unnamed.ImeHandler;
import unnamed.ImeLifecycle;
import unnamed.ImeMode;
import unnamed.ImeSettings;
import unnamed.InputSession;
import unnamed.InputSessionManager;
import unnamed.InputTypeChecker;
import unnamed.InstallDialog;
import unnamed.OmsTask;
import unnamed.PluginServiceConnection;
import unnamed.ResIds;
import unnamed.SessionHub;
import unnamed.UiManager;
import unnamed.UserDataManager;

public abstract class FlyIMEBase extends InputMethodService implements DecodeListener, ImeLifecycle, ConfigListener {
  public UiManager uiManager = null;
  public InputDecode inputDecode = null;
  private InputSession inputSession = null;
  private DecoderServiceConnection2 decoderConnection = null;
  protected FullscreenHelper fullscreenHelper = null;
  public InputSessionManager sessionManager = null;
  private UserDataManager userDataManager = null;
  private AdapterServiceConnection adapterConnection = null;
  private PluginServiceConnection pluginConnection = null;
  protected boolean pendingInstallPrompt;
  protected CallStateListener phoneStateListener;
  protected AppEnvironment appEnvironment;
  protected AppSettings settings;
  protected BroadcastReceiver configReceiver = new ConfigChangeReceiver(this);
  public ImeHandler handler;
  protected boolean inputViewStarted;

  /**
   * These static accessors let other classes read or replace the private userDataManager and
   * inputSession fields; each setter returns the value it stored so it can be used inside an
   * expression.
   */
  public static UserDataManager setUserDataManager(FlyIMEBase paramFlyIMEBase, UserDataManager paramUserDataManager) {
    paramFlyIMEBase.userDataManager = paramUserDataManager;
    return paramUserDataManager;
  }

  public static InputSession getInputSession(FlyIMEBase paramFlyIMEBase) {
    return paramFlyIMEBase.inputSession;
  }

  public static InputSession setInputSession(FlyIMEBase paramFlyIMEBase, InputSession paramInputSession) {
    paramFlyIMEBase.inputSession = paramInputSession;
    return paramInputSession;
  }

  public static UserDataManager getUserDataManager(FlyIMEBase paramFlyIMEBase) {
    return paramFlyIMEBase.userDataManager;
  }

  /**
   * Installs a decoder only while none is set and the UI manager exists, so later calls are
   * ignored once one is in place. A null argument leaves the field null, so a later call can still
   * install one.
   */
  private void applyInputDecode(InputDecode newInputDecode) {
    if ((this.inputDecode == null) && (this.uiManager != null)) {
      this.inputDecode = newInputDecode;
      this.uiManager.setInputDecode(this.inputDecode);
      if (this.inputDecode != null) {
        AsrInput asrInput = this.inputDecode.getAsrInput();
        if (asrInput != null) {
          asrInput.initSpeechRecognize(15000, 16000);
        }
        KeystokeInput localKeystokeInput = this.inputDecode.getKeystokeInput();
        if (localKeystokeInput != null) {
          localKeystokeInput.setCodeConvertType(ImeSettings.isCodeConvertEnabled() ? 1 : 0);
        }
      }
      // The session manager is bound even when the decoder is null, and the session is told at
      // once if the input view is already shown, as onStartInputView would do.
      this.sessionManager.bind(this.inputSession, this.inputDecode, this);
      if (isInputViewShown())
        this.inputSession.onShowInputView();
    }
  }

  private boolean bindPluginService() {
    if (this.pluginConnection == null)
      this.pluginConnection = new PluginServiceConnection(this, null);
    // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created on bind if needed; the
    // connection object is created once and reused.
    return bindService(new Intent(this, PluginService.class), this.pluginConnection, 1);
  }

  protected abstract void setupDependencies();

  @Override
  public void onSessionChanged(int paramInt) {
    // The session change is handled later: an empty message with code 32 is posted to the handler
    // instead of the work being done inside this callback.
    this.handler.sendEmptyMessage(32);
  }

  public abstract void onReceiveBroadcast(Context paramContext, Intent paramIntent);

  protected abstract void registerFilters(IntentFilter paramIntentFilter);

  public void applyConfiguration(Configuration newConfig, int diff) {
    // The landscape flag is read before settings take the new configuration, so the UI receives
    // the previous value. Settings and the session hub are updated before the UI hooks run in
    // their fixed before, change, after, refresh order, and the framework is notified last.
    boolean prevLandscape = this.settings.isScreenLandscape();
    this.settings.onConfigurationChanged(newConfig, getApplication());
    SessionHub.getInstance().reset();
    this.uiManager.beforeConfigurationChanged();
    this.uiManager.onConfigurationChanged(diff, prevLandscape);
    this.uiManager.afterConfigurationChanged();
    this.uiManager.refreshAfterConfigurationChanged();
    super.onConfigurationChanged(newConfig);
  }

  public abstract void handleMessage(FlyIMEBase paramFlyIMEBase, Message paramMessage);

  @Override
  public void onDecodeChanged(InputDecode paramInputDecode) {
    applyInputDecode(paramInputDecode);
  }

  public void openAppSettings(String packageName) {
    Intent i = new Intent();
    // From API level 9 the system app-details screen is opened by action and package URI. Older
    // levels launch InstalledAppDetails directly, with the package under the extra key "pkg" on
    // level 8 and "com.android.settings.ApplicationPkgName" below that.
    int v = AppSettings.getInstance().getSdkVersion();

    String str;
    if (v >= 9) {
      i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      i.setData(Uri.fromParts("package", packageName, null));
      this.uiManager.launchIntent(i);
    }
    else {
      if (8 == v)
        str = "pkg";
      else
        str = "com.android.settings.ApplicationPkgName";
      i.setAction("android.intent.action.VIEW");
      i.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
      i.putExtra(str, packageName);
      this.uiManager.launchIntent(i);
    }
  }

  protected void checkOmsSystem() {
    AppConfig config = this.settings.getAppConfig();
    if (config == null) {
      return;
    }
    // Lower-casing with the default locale makes the substring test case-insensitive. A match runs
    // the task in the background rather than in this call.
    String t = config.getOSID().toLowerCase(Locale.getDefault());
    if (t.contains("oms")) {
      WorkThreadManager.executeTaskImmediatelyInBackground(new OmsTask(this));
    }
  }

  protected void showInstallDialog() {
    // The flag is cleared before the dialog is built, so each time it is set the prompt is shown
    // at most once. Buttons -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, and
    // the negative one gets no listener.
    if (this.pendingInstallPrompt) {
      this.pendingInstallPrompt = false;
      InstallDialog dialog = new InstallDialog(this);
      dialog.setTitle(ResIds.dialogTitle);
      dialog.setMessage(getString(ResIds.sdcardInstallMessage));
      dialog.setIconRes(ResIds.dialogIcon);
      dialog.setButton(-1, getString(ResIds.buttonPositive), new DialogOkListener(this));
      dialog.setButton(-2, getString(ResIds.buttonNegative), (DialogInterface.OnClickListener) null);
      dialog.setDismissCallback(new DialogDismissListener(this));
      this.uiManager.showDialog(dialog);
    }
  }

  protected boolean isInstalledOnSdcard() {
    try {
      ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), 0);
      if (AppLogger.isDebugLogging()) {
          AppLogger.d("FlyIMEBase", "sourceDir : " + ai.sourceDir);
          AppLogger.d("FlyIMEBase", "flags : " + ai.flags);
      }
      int v = AppSettings.getInstance().getSdkVersion();
      boolean bool;
      // From API 8 the answer comes only from the external-storage flag. Before that, a sourceDir
      // outside "/data/app/" counts as external: "/mnt/x.apk" gives true and "/data/app/x.apk"
      // gives false. A NameNotFoundException also ends in false.
      if (v >= 8) {
        // ApplicationInfo.FLAG_EXTERNAL_STORAGE
        if ((ai.flags & 0x40000) != 0) {
          bool = true;
          if (AppLogger.isDebugLogging())
              AppLogger.d("FlyIMEBase", "install on sdcard, api level : " + v);
          return bool;
        }
      } else if ((ai.sourceDir != null) && (!ai.sourceDir.startsWith("/data/app/"))) {
        bool = true;
        return bool;
      }

      return false;
    } catch (PackageManager.NameNotFoundException e) {
    }
    return false;
  }

  protected abstract void refreshInputState();

  protected boolean bindDecoderService() {
    // A decoder that is already present counts as success without binding again. Otherwise the
    // result is whether bindService accepted the request, not whether the connection has
    // completed.
    if (this.inputDecode == null) {
      if (this.decoderConnection == null)
        this.decoderConnection = new DecoderServiceConnection2(this, null);
      if (bindService(new Intent(this, ImeDecoderService.class), this.decoderConnection, 1))
        return true;
    }
    else {
        return true;
    }
    return false;
  }

  protected boolean bindAdapterService() {
    if (this.adapterConnection == null)
      this.adapterConnection = new AdapterServiceConnection(this, null);
    return bindService(new Intent(this, ImeAdapterService.class), this.adapterConnection, 1);
  }

  @Override
  public void hideWindow() {
    if (AppLogger.isDebugLogging())
      AppLogger.i("FlyIMEBase", "hideWindow");
    if ((FullscreenHelper.isSupported()) && (this.fullscreenHelper != null))
      this.fullscreenHelper.onHideWindow();
    // Pending messages 8 and 2 are removed so they are not delivered after the window hides.
    this.handler.removeMessages(8);
    this.handler.removeMessages(2);
    super.hideWindow();
    this.uiManager.onHideWindow();
    // When a temporary mode is active and not locked, hiding sets settings back to mode 2. It also
    // clears inputViewStarted so the next onStartInputView re-runs mode selection, and passes the
    // current resource configuration through onConfigurationChanged so the change takes the normal
    // configuration path.
    if ((!AppSettings.getInstance().isModeLocked()) && (AppSettings.getInstance().isTemporaryMode())) {
      this.inputViewStarted = false;
      AppSettings.getInstance().setMode(2);
      onConfigurationChanged(getResources().getConfiguration());
    }
    FloatingWindowHelper.getInstance().hide(this);
  }

  @Override
  public void onComputeInsets(InputMethodService.Insets outInsets) {
    super.onComputeInsets(outInsets);
    if (!isFullscreenMode())
      outInsets.contentTopInsets = outInsets.visibleTopInsets;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Each changed field sets one bit: orientation 1, hardKeyboardHidden 2, touchscreen 4. A
    // rotation while a hardware keyboard is revealed gives 1|2 = 3. The comparison is against the
    // configuration stored in settings.
    int diff = 0;
    Configuration oldConfig = this.settings.getConfiguration();
    if (oldConfig.orientation != newConfig.orientation) {
      diff |= 1;
      this.uiManager.onOrientationChanged();
    }
    if (oldConfig.hardKeyboardHidden != newConfig.hardKeyboardHidden)
      diff |= 2;
    if (oldConfig.touchscreen != newConfig.touchscreen)
      diff |= 4;
    applyConfiguration(newConfig, diff);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    this.appEnvironment = new AppEnvironment(getApplicationContext());
    this.appEnvironment.start();
    this.handler = new ImeHandler(this);
    this.settings = AppSettings.getInstance();
    // Settings get the starting configuration before any UI or session setup, through the same
    // call applyConfiguration makes on later changes.
    this.settings.onConfigurationChanged(getResources().getConfiguration(), getApplication());
    this.settings.networkConnectionChange(this);
    SessionHub.getInstance().attach(this);
    // uiManager is read only after setupDependencies, so the session manager and the fullscreen
    // helper receive whatever value it holds at that point.
    setupDependencies();
    this.sessionManager = this.settings.getSessionManager();
    this.sessionManager.setListener(this);
    this.sessionManager.setUiManager(this.uiManager);
    IntentFilter filter = new IntentFilter();
    registerFilters(filter);
    registerReceiver(this.configReceiver, filter);
    CallStateListener listener = new CallStateListener(this);
    TelephonyManager phoneManager = (TelephonyManager)getSystemService("phone");
    // PhoneStateListener.LISTEN_CALL_STATE
    phoneManager.listen(listener, 32);
    this.phoneStateListener = listener;
    bindAdapterService();
    // A helper that is already set, for example by a subclass, is kept; a new one is created only
    // when none exists and the platform supports it.
    if ((this.fullscreenHelper == null) && (FullscreenHelper.isSupported()))
      this.fullscreenHelper = new FullscreenHelper(this.uiManager);
    this.inputViewStarted = false;
    bindDecoderService();
    bindPluginService();
    checkOmsSystem();
    // The prompt is armed only when the app sits on external storage and the user has not turned
    // it off; showInstallDialog consumes the flag.
    this.pendingInstallPrompt = ((isInstalledOnSdcard()) && (!ImeSettings.isInstallPromptDisabled()));
    IFlyLogger.collectCrashLog();
  }

  @Override
  public View onCreateCandidatesView() {
    return this.uiManager.createCandidatesView();
  }

  @Override
  public View onCreateInputView() {
    return this.uiManager.createInputView();
  }

  @Override
  public void onDestroy() {
    // Teardown follows onCreate: handler messages are removed, then the receiver, the three
    // service connections, the UI and the call-state listener are released. User words are saved
    // through the decoder before logs are flushed and the environment stops.
    super.onDestroy();
    this.handler.removeMessages(2);
    this.handler.removeMessages(8);
    if (this.inputSession != null) {
      this.inputSession.detach(this);
    }
    unregisterReceiver(this.configReceiver);
    unbindService(this.decoderConnection);
    if (this.userDataManager != null) {
      this.userDataManager.release();
    }
    unbindService(this.adapterConnection);
    unbindService(this.pluginConnection);
    this.uiManager.release();
    if (this.inputDecode != null) {
      KeystokeInput keystokeInput = this.inputDecode.getKeystokeInput();
      if (keystokeInput != null) {
        keystokeInput.saveUserWordsToDictionary();
      }
    }
    if (FeatureFlags.isHubEnabled()) {
      SessionHub hub = SessionHub.getInstance();
      hub.reset();
      hub.release();
    }
    if (this.sessionManager != null) {
      this.sessionManager.release();
    }
    TelephonyManager phoneManager = (TelephonyManager)getSystemService("phone");
    // Event mask 0 is PhoneStateListener.LISTEN_NONE, which stops call-state callbacks before the
    // reference is dropped.
    phoneManager.listen(this.phoneStateListener, 0);
    this.phoneStateListener = null;
    IFlyLogger.saveAllLog();
    CacheManager.releaseInstance();
    this.appEnvironment.stop();
  }

  @Override
  public boolean onEvaluateFullscreenMode() {
    boolean result = false;
    // The UI view state, temporary mode or game mode rule out fullscreen. Otherwise the
    // framework's choice is used, and the no-extract flag is checked only when that choice is
    // fullscreen. In landscape the user setting then replaces the result, so it can turn
    // fullscreen on even when the framework said no.
    if (this.uiManager.getViewState().disallowsFullscreen()) {
      return false;
    }
    boolean isGameMode = FeatureFlags.isGameMode();
    if ((this.settings.isTemporaryMode()) || (isGameMode)) {
      return false;
    }
    result = super.onEvaluateFullscreenMode();
    if (result) {
      EditorInfo ei = getCurrentInputEditorInfo();
      // EditorInfo.IME_FLAG_NO_EXTRACT_UI
      if ((ei != null) && ((ei.imeOptions & 0x10000000) != 0)) {
        return false;
      }
    }
    if (this.settings.isScreenLandscape()) {
      result = ImeSettings.isLandscapeFullscreen();
    }
    return result;
  }

  @Override
  public boolean onEvaluateInputViewShown() {
    // Returning true keeps the input view shown even where the framework default would hide it,
    // such as when a hardware keyboard is present.
    return true;
  }

  @Override
  public void onFinishInput() {
    this.uiManager.onFinishInput();
    super.onFinishInput();
  }

  @Override
  public void onFinishInputView(boolean finishingInput) {
    // Messages 1, 8 and 2 are removed before the UI and the session are told that the view is
    // finishing.
    this.handler.removeMessages(1);
    this.handler.removeMessages(8);
    this.handler.removeMessages(2);
    this.uiManager.onFinishInputView();
    super.onFinishInputView(finishingInput);
    if (this.inputSession != null)
      this.inputSession.onHideInputView();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Keys the UI manager consumes never reach the framework's default handling; key down and key
    // up go through the same handleKeyEvent.
    if (this.uiManager.handleKeyEvent(keyCode, event))
      return true;
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (this.uiManager.handleKeyEvent(keyCode, event))
      return true;
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public boolean onShowInputRequested(int flags, boolean configChange) {
    return super.onShowInputRequested(flags, configChange);
  }

  @Override
  public void onStartInput(EditorInfo attribute, boolean restarting) {
    // The framework handles the new editor first. The UI then takes its attributes and has its
    // input state reset, and after that the session manager and, when enabled, the session hub are
    // notified.
    super.onStartInput(attribute, restarting);
    this.uiManager.onStartInput(attribute);
    this.uiManager.resetInputState();
    this.sessionManager.onStartInput();
    if (FeatureFlags.isHubEnabled())
      SessionHub.getInstance().onStartInput();
  }

  @Override
  public void onStartInputView(EditorInfo attribute, boolean restarting) {
    super.onStartInputView(attribute, restarting);
    // Mode selection runs only for editable fields and only once until hideWindow or onCreate
    // clears inputViewStarted. A stored preference against the mode, or a HIDDEN or COLLAPSED ime
    // mode, stops it unless a temporary mode is active.
    if (InputTypeChecker.isEditable(attribute)) {
      boolean shouldShowInputView = true;
      if (!this.inputViewStarted) {
        if ((AppSettings.getInstance().hasModePreference()) && (!AppSettings.getInstance().isModePreferred())) {
          shouldShowInputView = false;
        }
        if ((ImeSettings.getImeMode() == ImeMode.HIDDEN) || (ImeSettings.getImeMode() == ImeMode.COLLAPSED)) {
          shouldShowInputView = false;
        }
        if ((shouldShowInputView) || (AppSettings.getInstance().isTemporaryMode())) {
          this.uiManager.switchMode(AppSettings.getInstance().getMode());
          this.inputViewStarted = true;
        }
      }
    }
    if ((this.inputDecode == null) && 
      (this.inputSession != null)) {
      // If onDecodeChanged has not supplied a decoder yet, the one the session already holds is
      // used.
      applyInputDecode(this.inputSession.getInputDecode());
    }
    this.sessionManager.onStartInputView();
    SessionHub.getInstance().onStartInputView();
    this.uiManager.onStartInputView(attribute);
    refreshInputState();
    if (this.inputSession != null)
      this.inputSession.onShowInputView();
  }

  @Override
  public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
    super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
    // Selection changes go to the framework first and are then passed unchanged to the UI manager.
    this.uiManager.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
  }
}
