/*
 * Sits between an InputMethodService and the keyboard view, decoder, mode controller and input
 * processor: it forwards editor events (input start, selection changes, keys, resets) to them and
 * writes committed and composing text back through the service's current InputConnection. The
 * processor, mode controller, decoder and service are injected through setters, and setProcessor
 * and setModeController must run before setDecoder, attachInputMethodService or
 * createKeyboardView, because those dereference both. createKeyboardView builds a new
 * InputLayoutController, wires it into the mode controller and processor as a listener, and makes
 * its display view rootView, whose window token anchors every dialog and popup. One dialog and one
 * popup window are tracked at a time, and showing either pauses the keyboard display.
 * composingText and cursorOffset follow the text set by setCurrentInput until finishComposingText
 * ends it and feeds single characters to the handwriting learner.
 */
package com.iflytek.inputmethod.process;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.adapter.contract.AdapterController;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.download.DownloadCallback;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.control.contract.ResetListener;
import com.iflytek.inputmethod.newui.control.impl.InputLayoutController;
import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.view.skin.SymbolDataManager;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.process.impl.DecodeHelperImpl;
import com.iflytek.inputmethod.process.impl.MetaKeyStateHolder;
import com.iflytek.inputmethod.process.interfaces.ImeInputController;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.inputmethod.process.interfaces.ScrollPositionListener;
import com.iflytek.inputmethod.sceneguide.SceneGuideManager;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.logcollection.impl.InputLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.ImeServiceHelper;
import com.iflytek.util.TelephoneMessageUtils;
import com.iflytek.util.TypePopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as both kinds of dismiss listener, so closing a tracked dialog or popup hands touch back to
 * the keyboard view through the onDismiss overloads below.
 */
public final class InputMethodController
  implements DialogInterface.OnDismissListener, PopupWindow.OnDismissListener, ResetListener, ImeWindowHost, ScrollPositionListener
{
  /**
   * Set by setModeController. attachInputMethodService makes it the processor's candidate
   * listener, and createKeyboardView makes each new keyboard view its state and index listener.
   */
  private InputController modeController;
  /**
   * Null until attachInputMethodService runs. Some methods check it for null, and others
   * dereference it directly, so those need a service attached first.
   */
  InputMethodService inputMethodService;
  /**
   * Null until setDecoder. Every use in this class checks it for null, and the handwriting
   * learning calls in resetAll and finishComposingText also require isInitialized.
   */
  private InputDecode decoder;
  /**
   * Replaced on each createKeyboardView call, after the previous instance's layout is released.
   */
  private InputLayoutController keyboardView;
  private ImeInputController processor;
  private Context context;
  private ImeEnvironment settings;
  /**
   * Only ever set, to true, by beginPreparing. While set, popups may show even when
   * isInputViewReady is false.
   */
  private boolean preparing;
  /**
   * The single dialog being tracked. showCancelableDialog dismisses the previous one before it
   * replaces this reference.
   */
  private Dialog dialog;
  private DownloadCallback downloader;
  private AdapterController modeListener;
  private String composingText;
  /**
   * Length of the composing span from the last onSelectionChanged that differed from it.
   * Committing or finishing text resets it to 0.
   */
  private int cursorOffset;
  /**
   * Flags last sent to the decoder. It starts at 0 and the mapping never yields 0, so the first
   * onModeChanged call always counts as a change and ends any composition.
   */
  private int inputMode;
  /**
   * The current keyboard view's display view, used as the anchor and window-token source for
   * dialogs and popups.
   */
  private View rootView;
  /**
   * Passed back into DisplayUtils.showToastTip on each tip, which returns the toast to keep for
   * the next one.
   */
  private Toast toast;
  /**
   * Cleared to null by the popup onDismiss callback, so a non-null value usually means a popup was
   * shown and has not yet reported dismissal.
   */
  private TypePopupWindow popupWindow = null;
  private ViewFocusManager focusManager;
  /**
   * Records that showStatusIcon was called, so hideStatusIcon runs only when an icon is up and the
   * flag is reset each time it does.
   */
  private boolean statusIconShown;
  private SceneGuideManager sceneGuide;
  /**
   * Starts at 0, so the first resetAll with an initialized decoder saves the handwriting data at
   * once.
   */
  private long lastLearnTime;

  /**
   * Creates the focus manager, takes the shared ImeEnvironment, loads the scene guide's records
   * and turns on input logging. The processor and mode controller still have to come from their
   * setters before most methods work.
   */
  public InputMethodController(Context context)
  {
    this.context = context;
    this.focusManager = new ViewFocusManager();
    this.settings = ImeEnvironment.getInstance();
    this.sceneGuide = new SceneGuideManager(context);
    this.sceneGuide.initRecords();
    InputLog.setLogEnable(true);
  }

  private boolean isInputViewReady()
  {
    // Dialogs and popups borrow rootView's window token, so this requires the view to be shown and
    // that token's binder to be alive, in addition to an attached service.
    return (this.rootView != null) && (this.inputMethodService != null) && (this.rootView.isShown()) && (this.rootView.getWindowToken() != null) && (this.rootView.getWindowToken().isBinderAlive());
  }

  @Override
  public final void restartDisplay()
  {
    if (this.keyboardView != null)
      this.keyboardView.restartDisplay();
  }

  /**
   * The window itself is hidden only with a soft keyboard or input mode 1, but the hide request is
   * always sent when a service exists. The keyboard view and pending offset are reset in every
   * case, and processor must be set.
   */
  @Override
  public final void hideCandidateView()
  {
    if (this.inputMethodService != null)
    {
      if ((this.settings.hasSoftKeyboard()) || (this.settings.getInputMode() == 1))
        this.inputMethodService.hideWindow();
      this.inputMethodService.requestHideSelf(0);
    }
    if (this.keyboardView != null)
      this.keyboardView.onTouchMove();
    this.processor.clearPendingOffset();
  }

  /**
   * With no service, the answer rests on rootView alone. Outside soft keyboard mode the service
   * decides. In soft keyboard mode either the service's view or rootView being shown counts.
   */
  @Override
  public final boolean isInputViewShown()
  {
    if (this.inputMethodService == null)
      return (this.rootView != null) && (this.rootView.isShown());
    if (!this.settings.isSoftKeyboardMode())
      return this.inputMethodService.isInputViewShown();
    if (this.inputMethodService.isInputViewShown())
      return true;
    if (this.rootView != null)
      return this.rootView.isShown();
    return false;
  }

  /**
   * Returns false, and leaves the candidates view hidden, when the current EditorInfo is not
   * valid. The service must be attached, since it is dereferenced before any check.
   */
  @Override
  public final boolean restartCandidatesView()
  {
    boolean bool = true;
    // A new keyboard view is built when none exists yet, and on every call in soft keyboard mode.
    if ((this.rootView == null) || (this.settings.isSoftKeyboardMode()))
      this.inputMethodService.setCandidatesView(createKeyboardView());
    if (ImeServiceHelper.isEditorInfoValid(this.inputMethodService.getCurrentInputEditorInfo()))
    {
      EditorInfo editorInfo = this.inputMethodService.getCurrentInputEditorInfo();
      // startInput returning true means the input state changed, so the processor's decode state
      // is reset.
      if (this.modeController.startInput(editorInfo, true))
        this.processor.resetDecodeState();
      this.inputMethodService.setCandidatesViewShown(true);
    }
    else
    {
      bool = false;
    }
    return bool;
  }

  public final boolean isDialogShowing()
  {
    return (this.dialog != null) && (this.dialog.isShowing());
  }

  /**
   * Returns true only when a showing dialog was dismissed by this call.
   */
  @Override
  public final boolean dismissShowingDialog()
  {
    boolean bool = true;
    if ((this.dialog != null) && (this.dialog.isShowing()))
      this.dialog.dismiss();
    else
      bool = false;
    return bool;
  }

  @Override
  public final void dismissPopupWindow()
  {
    if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
      this.popupWindow.dismiss();
  }

  @Override
  public final void showInputMenu()
  {
    if (this.modeController != null)
      this.modeController.enterPanel((byte)4);
  }

  /**
   * Both calls go to the mode controller and are skipped together when it is not set.
   */
  @Override
  public final void disableTouchAndAnimate()
  {
    if (this.modeController != null)
    {
      this.modeController.disableTouch();
      this.modeController.startAnimation();
    }
  }

  // Closes the dialog the input method shows, if any.
  @Override
  public final void dismissDialog()
  {
    if ((this.dialog != null) && (this.dialog.isShowing()))
      this.dialog.dismiss();
  }

  /**
   * Created lazily. resetAll, release and releaseDownloader release it and drop the reference, so
   * the next call builds a fresh one.
   */
  @Override
  public final DownloadCallback getDownloadManager()
  {
    if (this.downloader == null)
      this.downloader = new DownloadCallback(this.context);
    return this.downloader;
  }

  /**
   * Also done inside resetAll and release.
   */
  public final void releaseDownloader()
  {
    if (this.downloader != null)
    {
      this.downloader.release();
      this.downloader = null;
    }
  }

  @Override
  public final InputMethodService getInputMethodService()
  {
    return this.inputMethodService;
  }

  @Override
  public final InputConnection getInputConnection()
  {
    return this.inputMethodService.getCurrentInputConnection();
  }

  @Override
  public final EditorInfo getEditorInfo()
  {
    return this.inputMethodService.getCurrentInputEditorInfo();
  }

  @Override
  public final String getCurrentLayoutName()
  {
    return this.keyboardView.getCurrentLayoutName();
  }

  /**
   * Setting preparing lets the popup methods run before the input view is ready. Those methods
   * then call onCandidatesUpdated on the processor first.
   */
  public final void beginPreparing()
  {
    this.preparing = true;
    this.keyboardView.forceRefresh();
    this.processor.onExtractedTextChanged();
  }

  public final void notifyPreparing()
  {
    this.processor.updateRecordingTip();
  }

  public final void notifyWindowHidden()
  {
    this.processor.releaseSpeechEngine();
  }

  @Override
  public final InputLayoutController getKeyboardView()
  {
    return this.keyboardView;
  }

  public final void resetEngine()
  {
    this.processor.onCandidatesUpdated();
  }

  @Override
  public final int getKeyboardOffset()
  {
    // The keyboard area's height: popups go up by it to cover the keyboard.
    return this.keyboardView.getKeyboardOffset();
  }

  @Override
  public final int getDisplayTop()
  {
    // The height of the area above the keys (the candidate face), where a menu's content starts.
    return this.keyboardView.getDisplayTop();
  }

  @Override
  public final boolean isNoDialogOrPopupShowing()
  {
    // True when neither the tracked dialog nor the tracked popup is showing; a null reference
    // counts as not showing.
    return ((this.dialog == null) || (!this.dialog.isShowing())) && ((this.popupWindow == null) || (!this.popupWindow.isShowing()));
  }

  /**
   * Lists the enabled input methods other than this package's, or hides the keyboard when no other
   * exists. The click listener gets the filtered list, so list indexes match the labels: with A,
   * this one and B enabled, the labels are A and B and index 1 picks B.
   */
  @Override
  public final void showOtherImeDialog()
  {
    List methods = ((InputMethodManager)this.context.getSystemService("input_method")).getEnabledInputMethodList();
    for (InputMethodInfo methodInfo : (List<InputMethodInfo>)methods)
    {
      if (methodInfo.getPackageName().equals(this.context.getPackageName()))
      {
        // The loop breaks right after the removal, so the for-each iterator is never advanced over
        // the modified list.
        methods.remove(methodInfo);
        break;
      }
    }
    if (methods.size() == 0)
    {
      hideCandidateView();
    }
    else
    {
      String[] labels = new String[methods.size()];
      Iterator iterator = methods.iterator();
      int k = 0;
      while (iterator.hasNext())
      {
        labels[k] = ((InputMethodInfo)iterator.next()).loadLabel(this.context.getPackageManager()).toString();
        k++;
      }
      // -1 leaves no item preselected. The dialog is cancelable, and both a click and a cancel go
      // through dismiss listeners tied to this controller.
      AlertDialog alertDialog = (AlertDialog)DialogBuilder.createSingleChoiceDialog(this.context, this.context.getString(ResourceIds.dialog_title_select_inputmethod), labels, -1, new ImeSwitchDialogListener(this, methods), new DialogDismissClickListener(this));
      alertDialog.setCancelable(true);
      alertDialog.setOnCancelListener(new DialogDismissCancelListener(this));
      showCancelableDialog(alertDialog, true);
    }
  }

  /**
   * Unlike showOtherImeDialog, every enabled input method is listed and this package's entry is
   * preselected. If the package appears more than once, the last match wins, and -1 means none is
   * selected.
   */
  @Override
  public final void showImeDialog()
  {
    InputMethodManager inputMethodManager = (InputMethodManager)this.context.getSystemService("input_method");
    List<InputMethodInfo> methods = inputMethodManager.getEnabledInputMethodList();
    String[] labels = new String[methods.size()];
    int i = -1;
    for (int j = 0; j < methods.size(); j++)
    {
      InputMethodInfo methodInfo = methods.get(j);
      labels[j] = methodInfo.loadLabel(this.context.getPackageManager()).toString();
      if (methodInfo.getPackageName().equals(this.context.getPackageName()))
        i = j;
    }
    // Shown through showCancelableDialog with cancelable true, so any showing popup is dismissed
    // first.
    showCancelableDialog((AlertDialog)DialogBuilder.createSingleChoiceDialog(this.context, this.context.getString(ResourceIds.dialog_title_select_inputmethod), labels, i, new EnabledImeSwitchListener(this, inputMethodManager)), true);
  }

  /**
   * Only in landscape, and only when the service's fullscreen state equals the mode controller's
   * pinned flag, is the service asked to recompute fullscreen mode.
   */
  @Override
  public final void onReset()
  {
    if (this.inputMethodService != null)
    {
      boolean bool1 = this.inputMethodService.isFullscreenMode();
      boolean bool2 = this.modeController.isPinned();
      if ((this.settings.isScreenLandscape()) && (bool1 == bool2))
        this.inputMethodService.updateFullscreenMode();
    }
  }

  @Override
  public final void sendDownUpKeyEvents(int keyCode)
  {
    this.inputMethodService.sendDownUpKeyEvents(keyCode);
  }

  // Maps the layout and keyboard type to the decoder's input mode flags.
  @Override
  public final void onModeChanged(int method, int layout)
  {
    // Stays 17 for methods other than 1, 2 and 4, and for method 1 with layout 1 or another layout
    // when suggestions are off.
    int i = 17;
    if (this.decoder != null)
    {
      boolean bool1 = this.settings.isSoftKeyboardMode();
      if (method == 1)
      {
        if (layout == 1)
        {
          if (Settings2.isShowSuggestions())
            i = 21;
        }
        else if (layout == 2)
        {
          // Fuzzy flags apply only when not in soft keyboard mode, so a soft keyboard with fuzzy
          // and suggestions on falls through to 5.
          if ((Settings2.isFuzzyEnabled()) && (Settings2.isShowSuggestions()) && (!bool1))
            i = 53;
          else if ((Settings2.isFuzzyEnabled()) && (!bool1))
            i = 49;
          else if (Settings2.isShowSuggestions())
            i = 5;
          else
            i = 1;
        }
        else if (layout == 4)
        {
          if (Settings2.isShowSuggestions())
            i = 37;
          else
            i = 33;
        }
        else if (Settings2.isShowSuggestions())
        {
          i = 21;
        }
      }
      else if (method == 4)
      {
        if (layout == 1)
          i = 20;
        else if (layout == 2)
        {
          if ((Settings2.isFuzzyEnabled()) && (!bool1))
            i = 52;
          else
            i = 4;
        }
        else if (layout == 4)
          i = 36;
        else
          i = 20;
      }
      else if (method == 2)
      {
        i = 66;
      }
      int j;
      // The same flags twice in a row keep the current composition and decode state.
      if (i != this.inputMode)
      {
        // A new mode clears the engine's keys: the composition ends with them.
        finishComposingText();
        this.processor.resetDecodeState();
      }
      if (i != 0)
      {
        this.inputMode = i;
        j = this.decoder.getKeystokeInput().setInputMode(i) ? 1 : 0;
      }
      else
      {
        j = -1;
      }
      // j is 0 only when the decoder refused the flags. For methods other than 1 this hides the
      // panel, resets the mode setting and restarts input with the current editor.
      if ((j == 0) && (method != 1))
      {
        this.modeController.hidePanel();
        Settings2.resetInputMethodMode();
        this.modeController.startInput(this.inputMethodService.getCurrentInputEditorInfo(), isInputViewShown());
      }
    }
  }

  /**
   * Example: a span of 3 after cursorOffset 0 stores 3, and a second span of 3 finishes composing
   * and zeroes cursorOffset. A span of 0 leaves cursorOffset untouched. The selection bounds
   * always reach the processor, and the new cursor position is logged.
   */
  public final void onSelectionChanged(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd)
  {
    // Length of the composing span; the same length twice in a row ends composing.
    int i = candidatesEnd - candidatesStart;
    if (i != 0)
    {
      if (i - this.cursorOffset == 0)
      {
        // Composition survives the repeat only while the mode controller is enabled and its layout
        // type maps to 2.
        if ((!this.modeController.isEnabled()) || (this.modeController.mapModeToType(InputModeType.Input_Layout) != 2))
        {
          finishComposingText();
          this.processor.resetDecodeState();
        }
        this.cursorOffset = 0;
      }
      else
      {
        this.cursorOffset = i;
      }
    }
    this.processor.setCandidateBounds(oldSelStart, oldSelEnd, newSelStart, newSelEnd);
    InputLog.cursorChange(newSelStart);
  }

  // A call rings or is taken: input is reset, which also closes dialogs and popups.
  public final void handlePhoneCall()
  {
    resetAll();
  }

  /**
   * Same as setInputModeListener, so the processor must already be set.
   */
  public final void setAdapterBinder(AdapterController adapterController)
  {
    setInputModeListener(adapterController);
  }

  // Commits the text to the editor (the pending text of a restarted field, a chosen SMS, a key).
  public final void commitText(String text)
  {
    commitText(text, 0);
  }

  /**
   * Always finishes the composition, sets processor mode 100 and passes the state on. State 1
   * applies panel type 2 and keeps the decode state. Example: state 3 resets the decode state and,
   * since bit 0x2 is set, also runs the hide branch.
   */
  public final void onStateChanged(int state, boolean force)
  {
    finishComposingText();
    this.processor.setMode((byte) 100);
    this.modeController.setCandidateState(state, force);
    if (state == 1)
      this.modeController.applyPanelType((byte)2);
    if (state != 1)
      this.processor.resetDecodeState();
    if ((state & 0x2) != 0)
    {
      // In split mode, key code -1066 goes to the processor before the panel is hidden, matching
      // the same step in resetAll.
      if (this.modeController.isSplit())
        this.processor.sendKeyCode(-1066, 0);
      this.modeController.hidePanel();
      // Outside soft keyboard mode, a status icon that is up is taken down. Otherwise, when the
      // input view and soft keyboard are both visible, the hard keyboard tip is shown as a toast.
      if ((!this.settings.isSoftKeyboardMode()) && (this.statusIconShown))
      {
        this.inputMethodService.hideStatusIcon();
        this.statusIconShown = false;
      }
      else if ((this.inputMethodService.isInputViewShown()) && (this.settings.isSoftKeyboardVisible()))
      {
        String str = this.settings.getHardKeyboardTip();
        this.toast = DisplayUtils.showToastTip(this.context, this.toast, str);
      }
      InputConnection inputConnection = this.inputMethodService.getCurrentInputConnection();
      if (inputConnection != null)
        inputConnection.clearMetaKeyStates(7);
      MetaKeyStateHolder.getMetaTimestamp();
    }
    if (this.keyboardView != null)
      this.keyboardView.restartDisplay();
    if (this.keyboardView != null)
      this.keyboardView.onTouchUp();
    // Any open dialog is closed last, after the display has been restarted.
    if ((this.dialog != null) && (this.dialog.isShowing()))
      this.dialog.dismiss();
  }

  /**
   * Always cancelable, so a showing popup is dismissed before the dialog appears.
   */
  @Override
  public final void showDialog(Dialog newDialog)
  {
    showCancelableDialog(newDialog, true);
  }

  /**
   * The old dialog is dismissed even when the new one cannot be shown. On the early returns
   * this.dialog still points at the old dialog. A new dialog is shown only while the input view is
   * ready and rootView exists.
   */
  @Override
  public final void showCancelableDialog(Dialog newDialog, boolean cancelable)
  {
    if ((this.dialog != null) && (this.dialog.isShowing()))
      this.dialog.dismiss();
    if ((!isInputViewReady()) || (newDialog == null))
      return;
    this.dialog = newDialog;
    Window window = this.dialog.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    if (this.rootView == null)
      return;
    // A service has no activity window token, so the dialog is attached to the keyboard view's
    // window. isInputViewReady has already checked that this token's binder is alive.
    layoutParams.token = this.rootView.getWindowToken();
    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
    window.setAttributes(layoutParams);
    window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    // Dismissal then reaches onDismiss(DialogInterface), which restores touch on the keyboard view
    // once nothing else is showing.
    this.dialog.setOnDismissListener(this);
    this.keyboardView.onTouchMove();
    if ((cancelable) && (this.popupWindow != null) && (this.popupWindow.isShowing()))
      this.popupWindow.dismiss();
    // Display is paused only after show, and the keyboardView null check here follows an unchecked
    // onTouchMove call above.
    this.dialog.show();
    if (this.keyboardView != null)
      this.keyboardView.pauseDisplay();
  }

  /**
   * Clears popups, dialogs and the keyboard before launching. setFlags replaces any flags the
   * caller set, and NEW_TASK is needed because a service, not an activity, starts the intent.
   */
  @Override
  public final void startIntent(Intent intent)
  {
    if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
      this.popupWindow.dismiss();
    dismissShowingDialog();
    hideCandidateView();
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    this.inputMethodService.startActivity(intent);
  }

  /**
   * Needs the processor and mode controller to be set already. It wires the processor's menu,
   * candidate and focus listeners and starts input logging with a provider tied to this
   * controller.
   */
  public final void attachInputMethodService(InputMethodService service)
  {
    this.inputMethodService = service;
    this.processor.registerMenuListener();
    this.processor.setCandidateListener(this.modeController);
    this.processor.setFocusManager(this.focusManager);
    InputLog.init(new InputLogProvider(this));
  }

  public final void dispatchTouchEvent(MotionEvent event)
  {
    this.keyboardView.handleTouchEvent(event);
  }

  @Override
  public final void showPopupWindow(View parent, TypePopupWindow window, int gravity, int x, int y)
  {
    showFocusablePopupWindow(parent, window, gravity, x, y, true);
  }

  /**
   * Runs only when preparing or the view is ready, and no dialog is showing. An IFLY_PENEL popup
   * that is already showing is kept, and the new window is then ignored. Despite its name,
   * isClippedToScreen here decides whether the dismiss listener is set and the display paused.
   */
  @Override
  public final void showFocusablePopupWindow(View parent, TypePopupWindow window, int gravity, int x, int y, boolean isClippedToScreen)
  {
    if (((this.preparing) || (isInputViewReady())) && ((this.dialog == null) || (!this.dialog.isShowing())))
    {
      if (this.preparing)
        this.processor.onCandidatesUpdated();
      this.keyboardView.onTouchMove();
      if ((this.popupWindow == null) || (!this.popupWindow.isShowing()) || (this.popupWindow.getWindowType() != TypePopupWindow.MenuWindowType.IFLY_PENEL))
      {
        this.popupWindow = window;
        int i;
        // On the device matched by isHuawei4_1_2, outside fullscreen, the popup is placed one
        // pixel higher: y 40 becomes 39.
        if (((this.inputMethodService == null) || (!this.inputMethodService.isFullscreenMode())) && (TelephoneMessageUtils.isHuawei4_1_2()))
          i = y - 1;
        else
          i = y;
        window.showAtLocation(parent, gravity, x, i);
        if (isClippedToScreen)
        {
          window.setOnDismissListener(this);
          this.keyboardView.setDisplayIndex(1024);
          this.keyboardView.pauseDisplay();
        }
      }
    }
  }

  /**
   * Saves the email through the processor first. In soft keyboard mode a true startInput resets
   * the decode state, and the edit change is logged from the editor's input type and IME options.
   */
  public final void onEditorStarted(EditorInfo editorInfo)
  {
    this.processor.saveEmail();
    if ((this.settings.isSoftKeyboardMode()) && (this.modeController.startInput(editorInfo, false)))
      this.processor.resetDecodeState();
    MetaKeyStateHolder.getMetaTimestamp();
    // composingText is dropped without finishing it on the editor. editorInfo must not be
    // null.
    this.composingText = null;
    InputLog.editChange(editorInfo.inputType, editorInfo.imeOptions);
  }

  public final void setInputModeListener(AdapterController adapterController)
  {
    this.modeListener = adapterController;
    this.processor.setAdapterController(adapterController);
  }

  /**
   * Requires the processor and mode controller to be set, since both are called here.
   */
  public final void setDecoder(InputDecode inputDecode)
  {
    this.decoder = inputDecode;
    this.processor.setDecoder(this.decoder);
    this.modeController.setKeyListener(this);
  }

  public final void setModeController(InputController controller)
  {
    this.modeController = controller;
  }

  public final void setPluginBinder(PluginBinder pluginBinder)
  {
    this.processor.setPluginService(pluginBinder);
  }

  public final void setProcessor(ImeInputController inputProcessor)
  {
    this.processor = inputProcessor;
  }

  /**
   * Anchored to rootView at its bottom-left with x 0. isClippedToScreen is false, so no dismiss
   * listener is set and the display is not paused, though this.popupWindow is still replaced.
   */
  @Override
  public final void showPopupAt(TypePopupWindow window, int y)
  {
    showFocusablePopupWindow(this.rootView, window, Gravity.BOTTOM | Gravity.LEFT, 0, y, false);
  }

  /**
   * Unlike showFocusablePopupWindow, this always replaces the tracked popup without checking for a
   * showing panel. It sets the dismiss listener and pauses the display, and y shifts by one on the
   * same device.
   */
  @Override
  public final void showPopupWithOffset(TypePopupWindow window, int xOffset, int yOffset)
  {
    if (((this.preparing) || (isInputViewReady())) && ((this.dialog == null) || (!this.dialog.isShowing())))
    {
      if (this.preparing)
        this.processor.onCandidatesUpdated();
      this.keyboardView.onTouchMove();
      this.popupWindow = window;
      window.setOnDismissListener(this);
      int i;
      if (((this.inputMethodService == null) || (!this.inputMethodService.isFullscreenMode())) && (TelephoneMessageUtils.isHuawei4_1_2()))
        i = yOffset - 1;
      else
        i = yOffset;
      window.showAsDropDown(this.rootView, xOffset, i);
      this.keyboardView.setDisplayIndex(1024);
      this.keyboardView.pauseDisplay();
    }
  }

  /**
   * Same sequence as startIntent: popup, dialog, keyboard, then launch with the same flags.
   */
  @Override
  public final void startActivityOfClass(Class cls)
  {
    Intent intent = new Intent(this.inputMethodService, cls);
    if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
      this.popupWindow.dismiss();
    dismissShowingDialog();
    hideCandidateView();
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    this.inputMethodService.startActivity(intent);
  }

  @Override
  public final void sendCommand(String command)
  {
    this.processor.handleCommand(command);
  }

  /**
   * Null text changes nothing. Otherwise composingText and cursorOffset are cleared even when no
   * connection exists, without learning. Example: flags 0x10000, text "ab", layout type 1 collects
   * 2 under one counter and 1 under another.
   */
  @Override
  public final void commitText(String text, int flags)
  {
    if (text != null)
    {
      InputConnection inputConnection = this.inputMethodService.getCurrentInputConnection();
      // 1 places the cursor just after the committed text.
      if (inputConnection != null)
        inputConnection.commitText(text, 1);
      this.composingText = null;
      this.cursorOffset = 0;
      if (((0x1F0000 & flags) != 0) && (text.length() > 0))
      {
        byte b = this.modeController.mapModeToType(InputModeType.Input_Layout);
        if (b == 1)
        {
          IFlyLogger.collect(3, "1007", text.length());
          IFlyLogger.collect(3, "1006", 1L);
        }
        else if (b == 2)
        {
          IFlyLogger.collect(3, "1011", text.length());
          IFlyLogger.collect(3, "1010", 1L);
        }
      }
    }
  }

  @Override
  public final void showSmsList(ArrayList smsList)
  {
    this.processor.setCandidates(smsList);
  }

  public final void setCandidateList(List candidates)
  {
    this.processor.setCandidateList(candidates);
    this.keyboardView.onTouchUp();
  }

  public final boolean onKeyEvent(int keyCode, KeyEvent event)
  {
    // The shift and alt keys leave an open popup in place; every other key dismisses it before the
    // key is processed.
    if ((keyCode != KeyEvent.KEYCODE_SHIFT_LEFT) && (keyCode != KeyEvent.KEYCODE_SHIFT_RIGHT)
        && (keyCode != KeyEvent.KEYCODE_ALT_LEFT) && (keyCode != KeyEvent.KEYCODE_ALT_RIGHT)
        && (this.popupWindow != null) && (this.popupWindow.isShowing()))
      this.popupWindow.dismiss();
    return this.processor.handleKeyEvent(keyCode, event);
  }

  @Override
  public final boolean checkPreinputType(DecodeHelperImpl.PreinputType preinputType)
  {
    return (preinputType == DecodeHelperImpl.PreinputType.MATCH) && (this.composingText != null);
  }

  /**
   * True only when a popup is showing and its window type equals the one asked for.
   */
  @Override
  public final boolean isMenuWindowShowing(TypePopupWindow.MenuWindowType menuWindowType)
  {
    boolean bool = true;
    if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
    {
      if (this.popupWindow.getWindowType() != menuWindowType)
        bool = false;
    }
    else
    {
      bool = false;
    }
    return bool;
  }

  public final void refreshKeyboardLayout()
  {
    this.processor.updateWaitingTip();
  }

  @Override
  public final boolean isOnlineRecognize()
  {
    return this.processor.isSelectable();
  }

  @Override
  public final void hideSoftKeyboard()
  {
    if (this.keyboardView != null)
      this.keyboardView.setDisplayIndex(8192);
  }

  @Override
  public final void clearPendingOffset()
  {
    this.processor.clearPendingOffset();
  }

  @Override
  public final Rect getWritingArea()
  {
    return this.processor.getWritingArea();
  }

  @Override
  public final void clearHcrLearnPoints()
  {
    if (this.decoder != null)
      this.decoder.getHcrInput().clearHcrLearnPoints();
  }

  @Override
  public final SceneGuideManager getSceneGuide()
  {
    return this.sceneGuide;
  }

  public final void showTip(int resId)
  {
    String tip = this.context.getString(resId);
    this.toast = DisplayUtils.showToastTip(this.context, this.toast, tip);
  }

  /**
   * Example: method 4 with caseState 3 picks the locked-upper dictionary icon, and method 6 picks
   * the digits icon. The icon is shown only in soft keyboard mode with a compact mode controller.
   * An unmapped method gives 0 and leaves the current icon as it is.
   */
  @Override
  public final void updateStatusIcon(int method, int caseState)
  {
    if (this.settings.isSoftKeyboardMode())
    {
      int i;
      if (method == 1)
        i = DrawableResourceIds.ime_pinyin;
      else if (method == 4)
      {
        if (caseState == 3)
          i = DrawableResourceIds.ime_en_upper_lock_dict;
        else if (caseState == 2)
          i = DrawableResourceIds.ime_en_upper_dict;
        else
          i = DrawableResourceIds.ime_en_lower_dict;
      }
      else if (method == 5)
      {
        if (caseState == 3)
          i = DrawableResourceIds.ime_en_upper_lock_abc;
        else if (caseState == 2)
          i = DrawableResourceIds.ime_en_upper_abc;
        else
          i = DrawableResourceIds.ime_en_lower_abc;
      }
      else if (method == 6)
        i = DrawableResourceIds.digit_123;
      else if (method == 2)
        i = DrawableResourceIds.ime_bihua;
      else
        i = 0;
      if (i != 0)
      {
        if (this.modeController.isCompact())
        {
          this.inputMethodService.showStatusIcon(i);
          this.statusIconShown = true;
        }
        else if (this.statusIconShown)
        {
          this.inputMethodService.hideStatusIcon();
          this.statusIconShown = false;
        }
      }
    }
    else if (this.statusIconShown)
    {
      this.inputMethodService.hideStatusIcon();
      this.statusIconShown = false;
    }
  }

  public final void dispatchGestureEvent(MotionEvent event)
  {
    this.keyboardView.handleGestureEvent(event);
  }

  /**
   * Restarts input (a true result resets decode state), shows candidates only when the input view
   * is shown, then applies panel type 2 and updates the cursor.
   */
  public final void onStartInputView(EditorInfo editorInfo)
  {
    if (this.modeController.startInput(editorInfo, true))
      this.processor.resetDecodeState();
    if (this.inputMethodService.isInputViewShown())
      this.inputMethodService.setCandidatesViewShown(true);
    this.modeController.applyPanelType((byte)2);
    this.processor.onCursorUpdated();
  }

  @Override
  public final void showTip(String tip)
  {
    this.toast = DisplayUtils.showToastTip(this.context, this.toast, tip);
  }

  /**
   * Any bit in 0xF00000 skips finishing the previous composition. Example: flags 0x100000 commits
   * directly, and because 0x100000 also falls within 0x1F0000, commitText logs it.
   */
  @Override
  public final void finishComposingAndCommit(String text, int flags)
  {
    if ((0xF00000 & flags) == 0)
      finishComposingText();
    commitText(text, flags);
  }

  @Override
  public final InputController getModeController()
  {
    return this.modeController;
  }

  @Override
  public final void clearMetaKeyStates(int states)
  {
    InputConnection inputConnection = this.inputMethodService.getCurrentInputConnection();
    if (inputConnection != null)
      inputConnection.clearMetaKeyStates(states);
  }

  /**
   * Same clearing sequence and flags as startIntent, with an intent built from the action string.
   */
  @Override
  public final void startActivityForAction(String action)
  {
    Intent intent = new Intent(action);
    if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
      this.popupWindow.dismiss();
    dismissShowingDialog();
    hideCandidateView();
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    this.inputMethodService.startActivity(intent);
  }

  /**
   * Null text changes nothing. The text is stored even when no connection exists. With bit
   * 0x400000 set and non-empty text, its length and one event are logged under counters chosen by
   * the method and layout type pair, but only for method types 1 or 3 and layout types 1 or 2.
   */
  @Override
  public final void setCurrentInput(String text, int flags)
  {
    if (text != null)
    {
      InputConnection composingConnection = this.inputMethodService.getCurrentInputConnection();
      if (composingConnection != null)
        composingConnection.setComposingText(text, 1);
      InputConnection metaConnection = this.inputMethodService.getCurrentInputConnection();
      if (metaConnection != null)
        metaConnection.clearMetaKeyStates(247);
      // Stored so finishComposingText can later finish this text and feed single characters to the
      // handwriting learner.
      this.composingText = text;
      if (((0x400000 & flags) != 0) && (text.length() > 0))
      {
        byte b1 = this.modeController.mapModeToType(InputModeType.Input_Method);
        byte b2 = this.modeController.mapModeToType(InputModeType.Input_Layout);
        if ((b2 == 1) && (b1 == 1))
        {
          IFlyLogger.collect(3, "1005", text.length());
          IFlyLogger.collect(3, "1004", 1L);
        }
        else if ((b2 == 2) && (b1 == 1))
        {
          IFlyLogger.collect(3, "1009", text.length());
          IFlyLogger.collect(3, "1008", 1L);
        }
        else if ((b2 == 1) && (b1 == 3))
        {
          IFlyLogger.collect(3, "1127", text.length());
          IFlyLogger.collect(3, "1126", 1L);
        }
        else if ((b2 == 2) && (b1 == 3))
        {
          IFlyLogger.collect(3, "1129", text.length());
          IFlyLogger.collect(3, "1128", 1L);
        }
      }
      // Marks the mode controller as no longer composing after each update.
      this.modeController.setComposing(false);
    }
  }

  /**
   * Returns a new view only outside soft keyboard mode; getFullView covers the other case. Each
   * call rebuilds the keyboard view and replaces rootView.
   */
  public final View getNormalView()
  {
    return this.settings.isSoftKeyboardMode() ? null : createKeyboardView();
  }

  public final void setDecodeMode(int mode)
  {
    this.processor.setSpeechTipState(mode);
  }

  // The composing text the input method set last (null once finished).
  @Override
  public final String getComposingText()
  {
    return this.composingText;
  }

  @Override
  public final void learnCharacter(String text)
  {
    if (this.decoder != null)
      this.decoder.getHcrInput().hcrStmLearnChar(text);
  }

  public final View getFullView()
  {
    return this.settings.isSoftKeyboardMode() ? createKeyboardView() : null;
  }

  @Override
  public final void addPendingOffset(int offset)
  {
    this.processor.addPendingOffset(offset);
  }

  /**
   * Needs the mode controller and processor. The previous layout is released, the new controller
   * is registered as state, index, candidate-item and key-action listener, and its display view
   * becomes rootView.
   */
  public final View createKeyboardView()
  {
    if (this.keyboardView != null)
      this.keyboardView.releaseLayout();
    this.keyboardView = new InputLayoutController(this.context, this.modeController, this.processor, this.focusManager);
    this.modeController.setStateListener(this.keyboardView);
    this.modeController.setIndexListener(this.keyboardView);
    this.processor.setCandidateItemListener(this.keyboardView);
    this.processor.setKeyActionListener(this.keyboardView);
    this.rootView = this.keyboardView.getDisplayView();
    return this.rootView;
  }

  @Override
  public final View getRootView()
  {
    return this.rootView;
  }

  @Override
  public final int getKeyboardDisplayWidth()
  {
    return this.keyboardView.getDisplayWidth();
  }

  @Override
  public final int getKeyboardDisplayHeight()
  {
    return this.keyboardView.getDisplayHeight();
  }

  @Override
  public final int getKeyboardLeft()
  {
    return this.keyboardView.getKeyboardHeight();
  }

  @Override
  public final boolean canHandleBack()
  {
    // Without a keyboard view, back is never handled here.
    if (this.keyboardView != null)
      return this.keyboardView.canHandleBack();
    return false;
  }

  @Override
  public final ImeInputController getProcessor()
  {
    return this.processor;
  }

  @Override
  public final Context getContext()
  {
    return this.context;
  }

  /**
   * After resetAll, a status icon is taken down only in soft keyboard mode.
   */
  public final void onCloseInput()
  {
    resetAll();
    if ((this.settings.isSoftKeyboardMode()) && (this.statusIconShown))
    {
      this.inputMethodService.hideStatusIcon();
      this.statusIconShown = false;
    }
  }

  public final void onInputReset()
  {
    // On the two listed builds of this device, dropping composingText here stops resetAll's
    // finishComposingText call from finishing and learning the pending text.
    if ((TelephoneMessageUtils.isM9()) && (("2.0.3-9345".equals(Build.DISPLAY)) || ("2.0.5-11241".equals(Build.DISPLAY))))
      this.composingText = null;
    // In split mode -1066 is sent here, and resetAll sends it again when the mode controller still
    // reports split.
    if (this.modeController.isSplit())
      this.processor.sendKeyCode(-1066, 0);
    resetAll();
  }

  /**
   * Popup dismissal: enters panel 1, restores touch only when the view is ready and no dialog is
   * showing, sets display index 1024 and forgets the popup.
   */
  @Override
  public final void onDismiss()
  {
    if (this.modeController != null)
      this.modeController.enterPanel((byte)1);
    if (this.keyboardView != null)
    {
      if ((isInputViewReady()) && ((this.dialog == null) || (!this.dialog.isShowing())))
        this.keyboardView.onTouchDown();
      this.keyboardView.setDisplayIndex(1024);
    }
    this.popupWindow = null;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface)
  {
    // Touch comes back only when the view is ready and neither a dialog nor a popup is still
    // showing.
    if ((isInputViewReady()) && ((this.dialog == null) || (!this.dialog.isShowing())) && ((this.popupWindow == null) || (!this.popupWindow.isShowing())))
      this.keyboardView.onTouchDown();
  }

  /**
   * Returns the input method to a neutral state and closes everything open on screen: composition,
   * candidates, panel, focus, keyboard display, symbol cache, dialog, popup and downloader.
   */
  public final void resetAll()
  {
    // Save the handwriting learning data at most once a day.
    if ((this.decoder != null) && (this.decoder.isInitialized()) && (Math.abs(System.currentTimeMillis() - this.lastLearnTime) > 86400000L))
    {
      this.decoder.getHcrInput().hcrStmUpdate(false);
      this.decoder.getHcrInput().hcrStmSaveDict();
      this.lastLearnTime = System.currentTimeMillis();
    }
    // Split takes precedence: -1066 is sent when split, otherwise -1010 when expanded, and nothing
    // when neither holds.
    if (this.modeController.isSplit())
      this.processor.sendKeyCode(-1066, 0);
    else if (this.modeController.isExpanded())
      this.processor.sendKeyCode(-1010, 0);
    this.processor.clearPendingOffset();
    // Finishing the composing text must come before resetCandidateView and hidePanel. finishComposingText
    // needs composingText still set to finish it and feed the handwriting learner; composingText
    // is cleared again below.
    finishComposingText();
    this.processor.refreshCandidateView();
    this.processor.resetDecodeState();
    this.processor.setMode((byte) 100);
    this.modeController.hidePanel();
    this.focusManager.clearFocus();
    if (this.keyboardView != null)
    {
      this.keyboardView.onTouchMove();
      this.keyboardView.clearDisplay();
      this.keyboardView.resetState();
    }
    SymbolDataManager.getInstance().clearCache();
    this.composingText = null;
    if ((this.dialog != null) && (this.dialog.isShowing()))
      this.dialog.dismiss();
    if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
      this.popupWindow.dismiss();
    if (this.downloader != null)
    {
      this.downloader.release();
      this.downloader = null;
    }
  }

  public final void releaseKeyboard()
  {
    if (this.keyboardView != null)
      this.keyboardView.releaseLayout();
  }

  /**
   * Releases the downloader, dialog, popup and speech state, then calls onCloseInput, whose
   * resetAll repeats those dismissals. After that the layout is released, candidates are cleared
   * and logging stops. processor is dereferenced at the end.
   */
  public final void release()
  {
    if (this.downloader != null)
    {
      this.downloader.release();
      this.downloader = null;
    }
    if ((this.dialog != null) && (this.dialog.isShowing()))
      this.dialog.dismiss();
    if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
      this.popupWindow.dismiss();
    if (this.processor != null)
      this.processor.resetSpeechState();
    onCloseInput();
    if (this.keyboardView != null)
      this.keyboardView.releaseLayout();
    this.processor.clearCandidates();
    InputLog.release();
  }

  /**
   * Rebuilds the keyboard layout and drops the processor's touch popups, with each step skipped
   * when its object is unset.
   */
  @Override
  public final void updateInputLayout()
  {
    if (this.keyboardView != null)
      this.keyboardView.updateInputLayout();
    if (this.processor != null)
      this.processor.dismissTouchPopups();
  }

  public final void onKeyboardHidden()
  {
    if (this.keyboardView != null)
      this.keyboardView.resetLayout();
    if (this.processor != null)
      this.processor.dismissTouchPopups();
  }

  @Override
  public final void sendNewline()
  {
    this.inputMethodService.sendKeyChar('\n');
  }

  /**
   * Forgets the composing text without finishing it in the editor or feeding the learner, unlike
   * finishComposingText.
   */
  @Override
  public final void clearComposingText()
  {
    this.composingText = null;
    this.cursorOffset = 0;
  }

  /**
   * cursorOffset is zeroed even on the early return. Example: "中" is finished and learnt when the
   * decoder is initialized, while "中国" or an empty string clears the learn points. With no
   * connection, nothing is learnt but composingText is still dropped.
   */
  @Override
  public final void finishComposingText()
  {
    this.cursorOffset = 0;
    if ((this.composingText == null) || (this.inputMethodService == null))
      return;
    InputConnection inputConnection = this.inputMethodService.getCurrentInputConnection();
    if (inputConnection != null)
    {
      inputConnection.finishComposingText();
      if (this.composingText.length() == 1)
      {
        if ((this.decoder != null) && (this.decoder.isInitialized()))
          this.decoder.getHcrInput().hcrStmLearnChar(this.composingText);
      }
      else if (this.decoder != null)
        this.decoder.getHcrInput().clearHcrLearnPoints();
    }
    this.composingText = null;
  }

  /**
   * Selects all text through the context menu action, then sends a delete key so the whole
   * selection goes. Nothing happens without a connection.
   */
  @Override
  public final void deleteAllText()
  {
    InputConnection inputConnection = this.inputMethodService.getCurrentInputConnection();
    if (inputConnection != null)
    {
      inputConnection.performContextMenuAction(android.R.id.selectAll);
      this.inputMethodService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
    }
  }

  @Override
  public final void resetDecodeState()
  {
    this.processor.resetDecodeState();
  }

  @Override
  public final void resumeDisplay()
  {
    if (this.keyboardView != null)
      this.keyboardView.resumeDisplay();
  }
}
