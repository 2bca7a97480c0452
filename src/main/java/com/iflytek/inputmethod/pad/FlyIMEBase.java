/*
 * A base input-method service that connects the keyboard controller to a decoder and to helper
 * services. It binds an adapter service, a plugin service and a decoder service, registers a
 * broadcast receiver and a call-state listener in onCreate, and releases each of them in
 * onDestroy. The decoder is accepted once, either through the onDecode callback or, at the next
 * onStartInputView, from decodeController. Configuration changes become a bit mask (1 orientation,
 * 2 hard keyboard, 4 touchscreen) that applyConfiguration applies. Subclasses supply the receiver
 * actions, broadcast and message handling, component setup, and a hook that runs once the
 * controller has started on a field.
 */
package com.iflytek.inputmethod.pad;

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
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.adapter.ImeAdapterService;
import com.iflytek.inputmethod.adapter.contract.AdapterController;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.download.DownloadEventReporter;
import com.iflytek.inputmethod.newui.view.display.impl.ToastDataManager;
import com.iflytek.inputmethod.newui.view.menu.ActionCallback;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.newui.view.skin.SymbolDataManager;
import com.iflytek.inputmethod.operation.BlcOperationHandler;
import com.iflytek.inputmethod.operation.UpdateListener;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.pretest.PreTestManager;
import com.iflytek.inputmethod.process.DecodeListener;
import com.iflytek.inputmethod.process.DecoderBinder;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.sound.SoundManager;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.CheckDialog;
import com.iflytek.util.DebugLog;

import java.util.Locale;

public abstract class FlyIMEBase extends InputMethodService implements UpdateListener, ActionCallback,
    DecodeListener
{
  /**
   * onCreate hands this controller to inputStateManager right after initInputComponents, and most
   * callbacks use it without a null check, so initInputComponents has to assign it.
   */
  protected InputMethodController inputController = null;

  /**
   * This stays null until setInputDecode receives a non-null decoder, and after that it is never
   * replaced. While it is null, each onStartInputView tries again through decodeController.
   */
  protected InputDecode inputDecode = null;

  /**
   * Several callbacks check this for null, so it can be unset while the decoder service is not
   * connected.
   */
  DecoderBinder decodeController = null;

  /**
   * Created in onCreate only if it is still null, and unbound in onDestroy.
   */
  private ProcessServiceConnection decoderServiceConnection = null;

  protected PreTestManager pretestManager = null;

  protected BlcOperationHandler inputStateManager = null;

  AdapterController adapterHelper = null;

  private AdapterServiceConnection adapterServiceConnection = null;

  private PluginServiceConnection pluginServiceConnection = null;

  protected FlyIMEHandler handler;

  protected DownloadEventReporter downloadManager;

  protected PhoneCallStateListener phoneListener;

  protected BroadcastReceiver imeBroadcastReceiver = new ImeBroadcastReceiver(this);

  /**
   * Set in onCreate and cleared by showSdcardInstallDialog, so this service instance shows the
   * prompt at most once.
   */
  protected boolean needSdcardPrompt;

  protected ImeEnvironment imeProcess;

  protected PluginBinder pluginClient;

  /**
   * This acts only on the first decoder that arrives after the controller exists, and later calls
   * are ignored. A null decoder is still passed to the controller, but inputDecode stays null, so
   * a later call can still install a real one.
   */
  private void setInputDecode(InputDecode decode)
  {
    if (inputDecode == null && inputController != null)
    {
      inputDecode = decode;
      inputController.setDecoder(inputDecode);

      if (inputDecode != null)
      {
        AsrInput asrInput = inputDecode.getAsrInput();
        if (asrInput != null)
        {
          asrInput.initSpeechRecognize(15000, 16000);
        }

        KeystokeInput keystokeInput = inputDecode.getKeystokeInput();
        if(keystokeInput != null)
        {
          // The code-conversion type is 1 when the traditional-Chinese setting is on, otherwise 0.
          keystokeInput.setCodeConvertType(Settings2.isTraditionalChinese() ? 1 : 0);
        }
      }

      inputStateManager.attachInput(decodeController, inputDecode, this);

      // If the keyboard is already showing, the resume that onStartInputView does has already run,
      // so a decoder that arrives late still gets the contacts import resumed here.
      if (isInputViewShown())
      {
        decodeController.resumeContactsImport();
      }
    }
  }

  /**
   * The result is false when the package cannot be looked up. From API 8 the external-storage flag
   * decides it. On older levels, any non-null sourceDir that is not under /data/app/ counts as
   * external, and a null sourceDir counts as internal.
   */
  private boolean isInstalledOnSdcard()
  {
    ApplicationInfo appInfo = null;
    try
    {
      appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e)
    {
      return false;
    }

    if (DebugLog.isDebugLogging())
    {
      DebugLog.d("FlyIMEBase", "sourceDir : " + appInfo.sourceDir);
      DebugLog.d("FlyIMEBase", "flags : " + appInfo.flags);
    }

    int sdkVersion = ImeEnvironment.getInstance().getSdkVersion();

    boolean installedOnSdcardStatus = false;

    if (sdkVersion >= 8)
    {
      if ((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0)
      {
        installedOnSdcardStatus = true;

        if (DebugLog.isDebugLogging())
        {
          DebugLog.d("FlyIMEBase", "install on sdcard, api level : " + sdkVersion);
        }
      }
    } else
    {
      if (appInfo.sourceDir != null)
      {
        if (!appInfo.sourceDir.startsWith("/data/app/"))
        {
          installedOnSdcardStatus = true;
        }
      }
    }
    return installedOnSdcardStatus;
  }
  
  @Override
  public final void onConfirm()
  {
    if(inputStateManager != null)
    {
      inputStateManager.onReset();
    }
  }
  
  protected abstract void onBroadcastReceived(Context context, Intent intent);

  protected abstract void addReceiverActions(IntentFilter filter);

  /**
   * The flag is the change mask built by onConfigurationChanged or hideWindow. For example, a
   * rotation alone gives 1, which updates the controller state but does not restart the field.
   */
  public final void applyConfiguration(Configuration newConfig, int flag)
  {
    // This is read before the environment takes the new configuration, so the controller receives
    // the orientation that was in effect before the change.
    boolean isLandscape = imeProcess.isScreenLandscape();
    imeProcess.onConfigurationChanged(newConfig, this.getApplication());

    inputController.finishComposingText();
    inputController.onStateChanged(flag, isLandscape);
    inputController.dismissShowingDialog();
    inputController.dismissPopupWindow();

    super.onConfigurationChanged(newConfig);
    // A hard keyboard slid out or in: the framework's restart of the input may hide the window,
    // which clears the modes, so the field is started again for the keyboard now in use.
    if ((flag & 2) != 0 && getCurrentInputEditorInfo() != null)
    {
      inputController.onStartInputView(getCurrentInputEditorInfo());
    }
  }

  /**
   * Only posts message 33 with the UpdateInfo to the handler, so the update is handled later from
   * the handler's queue and not inside this callback.
   */
  @Override
  public final void onUpdateFound(UpdateInfo obj)
  {
    Message msg = Message.obtain();
    msg.what = 33;
    msg.obj = obj;
    handler.sendMessage(msg);
  }

  @Override
  public final void onDecode(InputDecode decode)
  {
    setInputDecode(decode);
  }

  protected abstract void handleMessage(FlyIMEBase ime, Message msg);

  protected abstract void onControllerReady(InputMethodController controller);
  
  /**
   * From API 9 the standard app-details action with a package: URI is used. Below that,
   * InstalledAppDetails is opened directly and the package name goes in an extra keyed "pkg" on
   * API 8, or "com.android.settings.ApplicationPkgName" on earlier levels. For example, level 8
   * uses "pkg".
   */
  public final void openAppSettings(String packageName)
  {
    Intent setting = new Intent();
    int level = ImeEnvironment.getInstance().getSdkVersion();
    if (level >= 9)
    {
      setting.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      setting.setData(Uri.fromParts("package", packageName, null));
    } else
    {
      final String extraKey = level == 8 ? "pkg" : "com.android.settings.ApplicationPkgName";
      setting.setAction(Intent.ACTION_VIEW);
      setting.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
      setting.putExtra(extraKey, packageName);
    }
    inputController.startIntent(setting);
  }

  @Override
  public final void onUpdateDismissed()
  {
    handler.sendEmptyMessage(32);
  }

  protected abstract void initInputComponents();

  protected final void showSdcardInstallDialog()
  {
    // 安装在SD卡上且用户没有选择“不再提示”的情况下弹出对话框
    if (needSdcardPrompt)
    {
      // The flag is cleared before the dialog is shown, so a dismissed or cancelled dialog does
      // not come back while this service lives. The negative button has no listener and only
      // closes the dialog.
      needSdcardPrompt = false;
      CheckDialog dialog = new CheckDialog(this);
      dialog.setTitle(ResourceIds.app_name);
      dialog.setMessage(getString(ResourceIds.install_on_sdcard_message));
      dialog.setCheckText(ResourceIds.no_longer_tip_message);
      dialog
          .setButton(DialogInterface.BUTTON_POSITIVE, getString(ResourceIds.button_text_immediately_set), new ReinstallDialogClickListener(this));
      dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(ResourceIds.button_text_cancel), (DialogInterface.OnClickListener) null);
      dialog.setOnCheckedChangeListener(new SettingToggleListener(this));
      inputController.showDialog(dialog);
    }
  }

  @Override
  public void hideWindow()
  {
    if(DebugLog.isDebugLogging())
    {
      DebugLog.i("FlyIMEBase", "hideWindow");
    }
    PreTestManager.isPreTestVersion();

    // Pending messages 8 and 2 are dropped so they cannot act on a window that is being hidden.
    handler.removeMessages(8);
    handler.removeMessages(2);

    super.hideWindow();
    inputController.resetAll();

    // Because && binds before ||, this reduces to: soft-keyboard mode, and either the soft
    // keyboard is not visible or single-hand mode is 2. The value 2 is also passed as the change
    // flag, which sets the hard-keyboard bit, so applyConfiguration restarts the current field if
    // there is one.
    if (!ImeEnvironment.getInstance().isSoftKeyboardVisible()
        && ImeEnvironment.getInstance().isSoftKeyboardMode()
        || ImeEnvironment.getInstance().getSingleHandMode() == 2
        && ImeEnvironment.getInstance().isSoftKeyboardVisible()
        && ImeEnvironment.getInstance().isSoftKeyboardMode())
    {
      final int inputMode = 2;
      ImeEnvironment.getInstance().setInputMode(inputMode);
      Configuration config = new Configuration();
      applyConfiguration(config, inputMode);
    }

    SymbolDataManager.getInstance().resetStrategy();
  }

  @Override
  public void onComputeInsets(Insets outInsets)
  {
    // When not fullscreen, the content inset is raised to the visible top, so the application is
    // laid out against the visible top of the input area.
    super.onComputeInsets(outInsets);
    if (!isFullscreenMode())
    {
      outInsets.contentTopInsets = outInsets.visibleTopInsets;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfiguration)
  {
    // The comparison uses the environment's stored configuration, which applyConfiguration
    // replaces afterwards. For example, a rotation together with a keyboard slide gives mode 3.
    Configuration iconfig = this.imeProcess.getConfiguration();
    int mode = 0;
    if (iconfig.orientation != newConfiguration.orientation)
    {
      mode |= 1;

      // The downloader is released only when the orientation changes.
      inputController.releaseDownloader();
    }
    if (iconfig.hardKeyboardHidden != newConfiguration.hardKeyboardHidden)
    {
      mode |= 2;
    }
    if (iconfig.touchscreen != newConfiguration.touchscreen)
    {
      mode |= 4;
    }
    applyConfiguration(newConfiguration, mode);
  }

  @Override
  public void onCreate()
  {
    // The handler and environment have to exist before initInputComponents, and
    // initInputComponents has to run before setInputProcessor, which takes the controller it
    // creates.
    super.onCreate();
    downloadManager = new DownloadEventReporter(this.getApplicationContext());
    downloadManager.register();
    handler = new FlyIMEHandler(this);
    imeProcess = ImeEnvironment.getInstance();
    imeProcess.onConfigurationChanged(getResources().getConfiguration(), this.getApplication());
    
    imeProcess.networkConnectionChange(this);

    MenuManager.getInstance().setUpdateListener((ActionCallback) this);

    initInputComponents();
    inputStateManager = imeProcess.getEnvironmentListener();
    inputStateManager.setUiCallback(this);
    inputStateManager.setInputProcessor(inputController);

    IntentFilter filter = new IntentFilter();
    this.addReceiverActions(filter);
    registerReceiver(imeBroadcastReceiver, filter);

    phoneListener = new PhoneCallStateListener(this);
    TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

    if (adapterServiceConnection == null)
    {
      adapterServiceConnection = new AdapterServiceConnection(this, (byte) 0);
    }

    Intent adapter = new Intent(this, ImeAdapterService.class);
    bindService(adapter, adapterServiceConnection, Context.BIND_AUTO_CREATE);
    
    if (pretestManager == null)
    {
      PreTestManager.isPreTestVersion();
    }

    // The decoder service is bound only if no decoder is present yet.
    if (inputDecode == null)
    {
      if (decoderServiceConnection == null)
      {
        decoderServiceConnection = new ProcessServiceConnection(this, (byte) 0);
      }
      Intent serviceIntent = new Intent(this, ImeDecoderService.class);
      bindService(serviceIntent, decoderServiceConnection, Context.BIND_AUTO_CREATE);
    }
    
    if (pluginServiceConnection == null)
    {
      pluginServiceConnection = new PluginServiceConnection(this, (byte) 0);
    }
    Intent pluginIntent = new Intent(this, PluginService.class);
    bindService(pluginIntent, pluginServiceConnection, Context.BIND_AUTO_CREATE);

    AppConfig appConfig = imeProcess.getAppConfig();
    // The background connection task starts only when the configured OS id, lowercased, contains
    // "oms".
    if (appConfig != null && appConfig.getOSID().toLowerCase(Locale.getDefault()).contains("oms"))
    {
      WorkThreadManager.executeTaskImmediatelyInBackground(new ConnectionTask(this));
    }

    needSdcardPrompt = isInstalledOnSdcard() && !Settings2.isInstallSdcardTipShown();
    
    IFlyLogger.collectCrashLog();
  }

  @Override
  public View onCreateCandidatesView()
  {
    return inputController.getFullView();
  }

  @Override
  public View onCreateInputView()
  {
    return inputController.getNormalView();
  }

  @Override
  public void onDestroy()
  {
    // Pending messages 2 and 8 are removed, and user words are saved while the decoder is still
    // reachable, before the services it depends on are unbound.
    super.onDestroy();
    handler.removeMessages(2);
    handler.removeMessages(8);

    inputController.release();

    if (this.inputDecode != null)
    {
      KeystokeInput keystokeInput = inputDecode.getKeystokeInput();
      if (keystokeInput != null)
      {
        keystokeInput.saveUserWordsToDictionary();
      }
    }

    if (inputStateManager != null)
    {
      inputStateManager.release();
    }

    IFlyLogger.saveAllLog();
    MenuManager.getInstance().saveMenuData();
    CacheManager.releaseInstance();
    SoundManager.getInstance(this).release();

    unregisterReceiver(imeBroadcastReceiver);
    
    if (decodeController != null)
    {
    	// The callback is unregistered before the decoder service is unbound, so the service keeps
    	// no reference to this instance.
    	decodeController.unregisterCallback(this);
    }

    unbindService(decoderServiceConnection);
    if (adapterHelper != null)
    {
      // The adapter helper is stopped before its connection is unbound.
      adapterHelper.stop();
    }
    unbindService(adapterServiceConnection);
    
    unbindService(pluginServiceConnection);

    downloadManager.unregister();

    TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    // LISTEN_NONE removes the call-state listener that was registered in onCreate.
    telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    phoneListener = null;
  }

  @Override
  public boolean onEvaluateFullscreenMode()
  {
    // 如果候选区正在显示，不全屏显示键盘
    if (inputController.getModeController().isShowing())
    {
      return false;
    }

    boolean isPad = AppPlatform.isPad();

    // 软键盘模式或pad平台下不全屏显示
    if (imeProcess.isSoftKeyboardMode() || isPad)
    {
      return false;
    }

    // This consults the framework only after the candidate, soft-keyboard and pad checks have not
    // returned.
    boolean defaultFull = super.onEvaluateFullscreenMode();

    if (defaultFull)
    {
      EditorInfo info = getCurrentInputEditorInfo();
      // An editor that asks for no extract UI vetoes fullscreen when the framework would otherwise
      // choose it.
      if (info != null && (info.imeOptions & EditorInfo.IME_FLAG_NO_EXTRACT_UI) != 0)
      {
        return false;
      }
    }
    if (imeProcess.isScreenLandscape())
    { // 横屏按照设置
      // In landscape the user setting wins in both directions. For example, if the framework
      // default is false and the setting is true, the result is true.
      return Settings2.isLandKeyboardFull();
    }
    return defaultFull;
  }

  @Override
  public boolean onEvaluateInputViewShown()
  {
    // Always true, so the keyboard view is requested even when a hardware keyboard is present.
    return true;
  }

  @Override
  public void onFinishInput()
  {
    // The controller closes its input state before the framework finishes the input.
    inputController.onCloseInput();
    super.onFinishInput();
  }

  @Override
  public void onFinishInputView(boolean finishingInput)
  {
    // Pending messages 1, 8 and 2 are cancelled so none of them runs after the view is finished.
    handler.removeMessages(1);
    handler.removeMessages(8);
    handler.removeMessages(2);
    
    inputController.onInputReset();
    super.onFinishInputView(finishingInput);
    
    if (decodeController != null)
    {
      // Pauses the contacts import, which onStartInputView and setInputDecode resume.
      decodeController.pauseContactsImport();
    }
    
    inputController.getSceneGuide().dispatchCode(-50, inputController, this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    /*
     * 输入法界面未显示且未请求显示时，电话号码类型、无类型或fieldId为-1的编辑框的按键交给系统处理
     */
    if (!isInputViewShown() && !isShowInputRequested() && getCurrentInputEditorInfo() != null
        && ((getCurrentInputEditorInfo().inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE
        || getCurrentInputEditorInfo().inputType == 0 || getCurrentInputEditorInfo().fieldId == -1))
    {
      return super.onKeyDown(keyCode, event);
    }
    // Keys the controller does not consume fall through to the framework's default handling.
    final boolean result = inputController.onKeyEvent(keyCode, event);
    if (result)
    {
      // 键盘事件被键盘后台处理过了，将该事件按掉
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    /*
     * 输入法界面未显示且未请求显示时，电话号码类型、无类型或fieldId为-1的编辑框的按键交给系统处理
     */
    if (!isInputViewShown() && !isShowInputRequested() && getCurrentInputEditorInfo() != null
        && ((getCurrentInputEditorInfo().inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE
        || getCurrentInputEditorInfo().inputType == 0 || getCurrentInputEditorInfo().fieldId == -1))
    {
      return super.onKeyUp(keyCode, event);
    }
    // This applies the same bypass test as onKeyDown, so a key's down and up events go the same
    // way.
    final boolean result = inputController.onKeyEvent(keyCode, event);
    if (result)
    {
      // 键盘事件被键盘后台处理过了，将该事件按掉
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public boolean onShowInputRequested(int flags, boolean configChange)
  {
    return super.onShowInputRequested(flags, configChange);
  }

  @Override
  public void onStartInput(EditorInfo attribute, boolean restarting)
  {
    super.onStartInput(attribute, restarting);
    // Each new field is passed to the controller, and the keyboard layout is rebuilt for it.
    inputController.onEditorStarted(attribute);
    inputController.refreshKeyboardLayout();
    inputStateManager.scheduleConfigAlarm();
    if (AppPlatform.isPhone())
    {
      // The notice alarm is scheduled only on the phone platform.
      MenuManager.getInstance().scheduleNoticeAlarm();
    }
  }

  @Override
  public void onStartInputView(EditorInfo attribute, boolean restarting)
  {
    super.onStartInputView(attribute, restarting);
    // This retries getting the decoder in case it was not delivered through onDecode.
    if (inputDecode == null)
    {
      if (decodeController != null)
      {
        setInputDecode(decodeController.getDecoder());
      }
    }
    inputStateManager.scheduleAllAlarms();
    ToastDataManager.getInstance(this).checkLightState(this);
    inputController.onStartInputView(attribute);
    // The subclass hook runs after the controller has started on this field, so it sees that
    // field's state.
    onControllerReady(inputController);
    if (decodeController != null)
    {
      decodeController.resumeContactsImport();
    }
  }

  @Override
  public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
      int candidatesStart, int candidatesEnd)
  {
    super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
    // Selection and candidate ranges are passed on unchanged after the framework has handled them.
    inputController.onSelectionChanged(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart,
        candidatesEnd);
  }
}
