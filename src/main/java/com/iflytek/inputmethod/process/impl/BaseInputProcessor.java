/*
 * Turns every kind of input the keyboard window produces into committed text or decoder actions,
 * and answers the views' queries about composing and candidate state. Hardware keys, soft-key
 * codes, handwriting results, candidate picks and speech events arrive through the
 * ImeInputController methods. They are routed to one of four places: the function-key handler, the
 * character session helper, the panel controller, or commitText. commitText picks how text reaches
 * the host from the decoder's preinput support and the current mode. The constructor builds the
 * helpers, but setCandidateListener, setFocusManager and setDecoder need to run before key or
 * commit paths, since those dereference inputState, focusManager and the decoder-backed helpers.
 */
package com.iflytek.inputmethod.process.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.iflytek.inputmethod.ColorResIds;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.expression.ExpressionManager;
import com.iflytek.inputmethod.expression.cache.ExpressionGroup;
import com.iflytek.inputmethod.expression.cache.ExpressionItem;
import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.control.contract.IndexListener;
import com.iflytek.inputmethod.newui.entity.data.CandidateItem;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.entity.util.KeyCodeUtil;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.display.api.GestureHandler;
import com.iflytek.inputmethod.newui.view.skin.SymbolManager;
import com.iflytek.inputmethod.plugin.interfaces.PluginListenerRegistry;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.process.ContactWordManager;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.process.email.EmailMatchHandle;
import com.iflytek.inputmethod.process.interfaces.CandidateController;
import com.iflytek.inputmethod.process.interfaces.DirectionKeyListener;
import com.iflytek.inputmethod.process.interfaces.ImeInputController;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.inputmethod.process.interfaces.PluginRegisterListener;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.sound.SoundManager;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.logcollection.impl.InputLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.TelephoneMessageUtils;
import com.iflytek.util.TypePopupWindow;
import com.iflytek.util.VibratorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Abstract base of the input processors. Only handleKeyEvent, handleMenuAction and sendKeyCode are
 * left open for subclasses; the other public methods are final, and most of them just forward to
 * decodeHelper, speechKeyHandler, stateRouter or processHost.
 */
public abstract class BaseInputProcessor implements ImeInputController
{
    protected static final String TAG = BaseInputProcessor.class.getSimpleName();

    /**
     * Input gate read by setValue, setOptions, sendKeyCode, setText, setCandidates and the delete
     * path of isCompatible. isCompatible clears it after a delete leaves the decoder in numeric
     * mode. isInputActive and playKeyFeedback set it again.
     */
    protected boolean enabled = true;

    protected ImeWindowHost processHost;

    protected Context context;

    /**
     * Raw Vector of PluginRegisterListener objects. addListener keeps it free of duplicates, and
     * setPluginService and addListener call registerPlugin on its members.
     */
    protected Vector listeners;

    protected CandidateController decodeHelper;

    protected BalloonPopupManager touchHandler;

    protected ExpressionManager inputHelper;

    protected FunctionKeyHandler keyRouter;

    protected CharInputHandler sessionHelper;

    protected InputPanelController stateRouter;

    protected SpeechKeyHandler speechKeyHandler;

    protected EditActionHandler keyDispatcher;

    protected InputController inputState;

    protected ViewFocusManager focusManager;

    protected EmailMatchHandle emailHandler;

    protected PluginListenerRegistry pluginHandler;

    /**
     * Starts at 1 in the constructor. setMode(byte) replaces it, except for the transition from 4
     * to 1.
     */
    private byte inputStatus;

    protected BaseModifiedMetaKeyListener metaKeyListener;

    protected HcrInput hcrInput;

    /**
     * Result of the last down event in handleKeyEvent. A key-up skips the dispatch switch, so it
     * returns whatever the preceding down stored here.
     */
    protected boolean keyHandled;

    /**
     * Null until the first selectAt call. After that the same Rect is updated in place, and
     * getWritingArea hands out that object.
     */
    private Rect writingArea;

    /**
     * Pending-offset countdown: addPendingOffset arms and grows it, setCandidateBounds consumes
     * it, and clearPendingOffset drops it. While it is armed, setCandidateBounds does no composing
     * reset.
     */
    private boolean pendingActive;

    private volatile int pendingCount;

    /**
     * Builds the helpers in dependency order. keyRouter takes the decoder helper and the
     * expression manager, so both are created first. speechKeyHandler and keyDispatcher are taken
     * out of keyRouter, so they come after it. inputHelper is given inputState while that field is
     * still null; the controller reaches it later through setCandidatePanel in
     * setCandidateListener.
     */
    public BaseInputProcessor(ImeWindowHost processHost)
    {
        this.processHost = processHost;
        context = this.processHost.getContext();
        listeners = new Vector();
        decodeHelper = new DecodeHelperImpl(processHost);
        touchHandler = new BalloonPopupManager(processHost);
        inputHelper = new ExpressionManager(processHost, inputState, context);
        keyRouter = new FunctionKeyHandler(processHost, decodeHelper, inputHelper);
        sessionHelper = new CharInputHandler(processHost, decodeHelper);
        stateRouter = new InputPanelController(processHost, this);
        speechKeyHandler = keyRouter.getSpeechKeyHandler();
        keyDispatcher = keyRouter.getDirectionHandler();
        // Initial status for setMode(byte), so the special 4-to-1 case cannot trigger before a
        // mode has been set.
        inputStatus = 1;
    }

    /**
     * Writes text to the host and returns false without writing when text is null or empty.
     * Outside numeric mode it returns false when there is no focused key or the key has no
     * candidate source. style shifts the cursor after the commit: negative values press left that
     * many times, positive values press right. Apart from those early returns it always returns
     * true, even in branches that commit nothing.
     */
    private boolean commitText(String text, int style)
    {
        if (!TextUtils.isEmpty(text))
        {
            int compose = 0;
            String composedText = text;
            // In numeric mode the text goes out unchanged with compose flags 0. Otherwise the
            // focused key's candidate source is put in front of it, and the decoder's flags go
            // with it.
            if (!decodeHelper.isNumericMode())
            {
                // focusManager is dereferenced here unconditionally, so setFocusManager must have
                // run before any non-numeric commit.
                KeyDisplay keyView = (KeyDisplay) focusManager.getFocusedKey();
                String decodeStr;
                if (keyView != null)
                {
                    decodeStr = decodeHelper.getCandidateSource(keyView.getKeyValue());
                }
                else
                {
                    decodeStr = null;
                }
                if (decodeStr == null)
                {
                    return false;
                }
                compose = decodeHelper.getInputFlags();
                composedText = decodeStr.concat(text);
            }
            // The decoder is reset before any branch writes, whichever preinput-support case
            // follows.
            decodeHelper.resetState();
            LayoutData.PreinputTextSupport status = decodeHelper.getPreinputTextSupport();
            // composedText and compose are used only in the finishComposingAndCommit branches. The
            // e-mail and assist paths commit the bare text.
            switch (status)
            {
                case DEFAULT:
                    if (inputState.isEmailMode())
                    {
                        // The email matcher is created lazily on first use and then reused. The
                        // same pattern appears in handleKeyEvent and sendKeyCode.
                        if (emailHandler == null)
                        {
                            emailHandler = new EmailMatchHandle(processHost, keyDispatcher);
                        }
                        processHost.commitText(text, 0);
                        emailHandler.updateMatch(text);
                    }
                    else if (inputState.isAssistMode()
                        && inputState.getMode(InputModeType.Input_Layout) == 2)
                    {
                        processHost.finishComposingText();
                        // The assist layout-2 path ends composing and then commits the bare text
                        // with a fixed flag value in place of the decoder's flags.
                        processHost.commitText(text, 0x00120000);
                    }
                    else
                    {
                        processHost.finishComposingAndCommit(composedText, compose);
                    }
                    break;
                // The SUPPORT case has no branch for ordinary input. When neither e-mail mode nor
                // assist layout 2 applies, nothing is committed here, yet logging, cursor movement
                // and the return of true still follow.
                case SUPPORT:
                    if (inputState.isEmailMode())
                    {
                        if (emailHandler == null)
                        {
                            emailHandler = new EmailMatchHandle(processHost, keyDispatcher);
                        }
                        processHost.commitText(text, 0);
                        emailHandler.updateMatch(text);
                    }
                    else if (inputState.isAssistMode()
                        && inputState.getMode(InputModeType.Input_Layout) == 2)
                    {
                        processHost.finishComposingText();
                        processHost.commitText(text, 0x00120000);
                    }
                    break;
                case NONSUPPORT:
                    if (inputState.isEmailMode())
                    {
                        if (emailHandler == null)
                        {
                            emailHandler = new EmailMatchHandle(processHost, keyDispatcher);
                        }
                        processHost.commitText(text, 0);
                        emailHandler.updateMatch(text);
                    }
                    else
                    {
                        processHost.finishComposingAndCommit(composedText, compose);
                    }
                    break;
                default:
                    break;
            }
            // The original text is logged, not composedText, whichever branch ran.
            InputLog.input(text, 0x10);
            // move the cursor by the given offset after committing
            if (style < 0)
            {
                // For style -2 the loop runs with index 0 and -1, which sends two left presses.
                // For style 3 the loop below sends three right presses.
                for (int index = 0; index > style; index--)
                {
                    processHost.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                }
            }
            else if (style > 0)
            {
                for (int index = 0; index < style; index++)
                {
                    processHost.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                }
            }
            // In compact mode the text is recorded as a recent symbol together with its cursor
            // offset.
            if (inputState.isCompactMode())
            {
                SymbolManager.getInstance().addRecentSymbol(text, style);
            }
            else if (ImeEnvironment.getInstance().isPluginActive() && !Character.isLetter(text.charAt(0)))
            {
                // With a plugin active, a commit whose first character is not a letter returns the
                // keyboard to the letter panel. text is non-empty here, so charAt(0) is safe.
                inputState.switchToLetterPanel();
            }
            inputState.refreshDisplay();
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Maps a key code to a statistics id and reports one count for it. Codes not listed leave the
     * id empty, so nothing is collected for them. Codes -2044 and -2043 map to the same id.
     */
    public static void collectKeyLog(int code)
    {
        String utdId = "";
        switch (code)
        {
            case -2044:
                utdId = "1114";
                break;
            case -2043:
                utdId = "1114";
                break;
            case -1064:
                utdId = "1014";
                break;
            case -1045:
                utdId = "1015";
                break;
            case -1011:
                utdId = "1115";
                break;
            case -47:
                utdId = "1105";
                break;
            case -46:
                utdId = "1103";
                break;
            case -43:
                utdId = "1098";
                break;
            case -40:
                utdId = "1113";
                break;
            case -38:
                utdId = "1092";
                break;
            case -37:
                utdId = "1087";
                break;
            case -36:
                utdId = "1089";
                break;
            case -34:
                utdId = "1112";
                break;
            case -33:
                utdId = "1065";
                break;
            case -32:
                utdId = "1064";
                break;
            case -31:
                utdId = "1066";
                break;
            case -24:
                utdId = "1063";
                break;
            case -23:
                utdId = "1062";
                break;
            case -21:
                utdId = "1036";
                break;
            case -20:
                utdId = "1024";
                break;
            case -19:
                utdId = "1013";
                break;
            case -17:
                utdId = "1027";
                break;
            case -13:
                utdId = "1026";
                break;
            case -12:
                utdId = "1025";
                break;
            case -10:
                utdId = "1023";
                break;
            case -9:
                utdId = "1022";
                break;
            case -8:
                utdId = "1021";
                break;
            case -7:
                utdId = "1020";
                break;
            case -6:
                utdId = "1019";
                break;
            case -5:
                utdId = "1018";
                break;
            case -4:
                utdId = "1017";
                break;
            case -3:
                utdId = "1067";
                break;
            case -2:
                utdId = "1012";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(utdId))
        {
            IFlyLogger.collect(3, utdId, 1L);
        }
    }

    @Override
    public final boolean isInputViewShown()
    {
        return processHost.isInputViewShown();
    }

    @Override
    public final void refresh()
    {
        // hcrInput stays null until setDecoder assigns it, so this hook and the other handwriting
        // hooks (show, dismiss, onHcrLocked, onTouch) do nothing until then.
        if (hcrInput != null)
        {
            hcrInput.setHcrTimeout();
        }
    }

    @Override
    public final void show()
    {
        if (hcrInput != null)
        {
            // finishComposingText and clearComposingText run before recognition starts. Nothing
            // happens when no HCR input is set.
            processHost.finishComposingText();
            processHost.clearComposingText();
            hcrInput.startHcrWork();
        }
    }

    @Override
    public final void dismiss()
    {
        if (hcrInput != null)
        {
            hcrInput.stopHcrWork();
        }
    }

    @Override
    public final void onHcrLocked()
    {
        if (hcrInput != null)
        {
            hcrInput.cancelCurrentRecog();
        }
    }

    /**
     * Re-arms the enabled gate as a side effect and always reports inactive.
     */
    @Override
    public final boolean isInputActive()
    {
        enabled = true;
        return false;
    }

    @Override
    public final String getInputText()
    {
        return processHost.getCurrentLayoutName();
    }

    @Override
    public final int getMode()
    {
        return InputPanelController.defaultCode();
    }

    @Override
    public final boolean isMenuShowing()
    {
        return InputPanelController.isKeyNoticeOn();
    }

    @Override
    public final ModeState getState()
    {
        return inputState.getModeState();
    }

    /**
     * Only Chinese mode can report active composing. Whenever the result is false the decoder is
     * reset, so this query can clear decoder state.
     */
    @Override
    public final boolean isInputActive2()
    {
        boolean actived = false;
        if (inputState.isChineseMode())
        {
            actived = decodeHelper.isComposing();
        }
        if (!actived)
        {
            decodeHelper.resetState();
        }
        return actived;
    }

    @Override
    public final CandidateController getProcessCallback()
    {
        return decodeHelper;
    }

    @Override
    public final String getText()
    {
        return decodeHelper.getDecodedText();
    }

    @Override
    public final void setMode(byte mode)
    {
        // Moving from status 4 to 1 is not stored. It dispatches -51 instead and inputStatus stays
        // 4. The cast requires processHost to be an InputMethodController, otherwise a ClassCastException is
        // thrown.
        if (this.inputStatus == 4 && mode == 1)
        {
            processHost.getSceneGuide().dispatchCode(-51, (InputMethodController) processHost, context);
        }
        else
        {
            this.inputStatus = mode;
        }
    }

    @Override
    public final void clearDecode(int qualityMode)
    {
        decodeHelper.selectCandidate(qualityMode);
    }

    /**
     * Commits the candidate word at position type through the function-key handler, with type also
     * passed as the index. count is not read.
     */
    @Override
    public final void setRange(int type, int count)
    {
        keyRouter.commitCandidate(type, getWordText(type));
    }

    @Override
    public final boolean isFocusable()
    {
        return inputState.isFocusable();
    }

    /**
     * Reports the Input_State mode byte only while the controller is focusable, and 0 otherwise.
     */
    @Override
    public final byte getFlags()
    {
        return inputState.isFocusable() ? inputState.getMode(InputModeType.Input_State) : (byte) 0;
    }

    /**
     * Builds the rectangle as left x, top 0, right y, bottom style. The same four values go to the
     * handwriting input when one exists, and the rectangle is kept even when none does.
     */
    @Override
    public final void selectAt(int x, int y, int style)
    {
        if (hcrInput != null)
        {
            hcrInput.setWritingArea(x, 0, y, style);
        }
        if (writingArea == null)
        {
            writingArea = new Rect(x, 0, y, style);
        }
        else
        {
            writingArea.set(x, 0, y, style);
        }
    }

    @Override
    public final void clearState()
    {
        if (speechKeyHandler != null)
        {
            speechKeyHandler.onCancel(null);
        }
    }

    @Override
    public final boolean isCandidateAvailable()
    {
        return inputState.isCompactMode();
    }

    @Override
    public final byte getCandidateType()
    {
        return inputState.isCompactMode() ? inputState.getMode(InputModeType.Input_Type) : (byte) 0;
    }

    @Override
    public final ArrayList getCandidateList()
    {
        return SymbolManager.getInstance().getRecentSymbols(context);
    }

    /**
     * Reports candidate-area movement from top to y. The speech handler always sees the left and x
     * values first. Then exactly one of three branches runs: the pending countdown, the assist
     * layout-2 reset, or the ordinary pinyin refresh with its masked-flags reset.
     */
    @Override
    public final void setCandidateBounds(int left, int top, int x, int y)
    {
        if (speechKeyHandler != null)
        {
            speechKeyHandler.handleTextMatch(left, x);
        }
        // While the countdown is armed, the assist and pinyin reset branches below are skipped
        // entirely. A height that overshoots also disarms it and clears the count.
        if (pendingActive)
        {
            // With pendingCount 5, a call with top 10 and y 7 leaves 2. A later call with top 0
            // and y 4 drives the count to -2, which is clamped to 0, and the countdown is
            // disarmed.
            int height = Math.abs(y - top);
            pendingCount -= height;
            if (pendingCount <= 0)
            {
                pendingCount = 0;
                pendingActive = false;
            }
        }
        else if (inputState.isAssistMode() && inputState.getMode(InputModeType.Input_Layout) == 2)
        {
            // In assist layout 2, any call whose y differs from top ends composing and resets the
            // decoder. Equal values leave composing alone.
            if (y != top)
            {
                processHost.finishComposingText();
                decodeHelper.resetState();
            }
        }
        else
        {
            // Pinyin candidates are refreshed on every call outside the countdown and assist
            // cases, whether or not y moved.
            if (inputState.isPinyinMode())
            {
                decodeHelper.refreshCandidates();
            }
            // As in the masked checks elsewhere, only the 0xf00000 bits are compared with 2097152,
            // so extra low bits do not skip the reset.
            if ((decodeHelper.getInputFlags() & 0xf00000) == 2097152 && y != top)
            {
                processHost.finishComposingText();
                decodeHelper.resetState();
            }
        }
    }

    @Override
    public final void addPendingOffset(int top)
    {
        // Arms the pending countdown. Later setCandidateBounds calls subtract |y - top| until the
        // count reaches zero or below. For example, position 5, then heights 3 and 2, leave 2 and
        // then 0, which disarms it.
        pendingCount += top;
        // The flag is set even when top is zero or negative. The next setCandidateBounds then
        // finds the count already at or below zero, disarms it, and still skips the reset branches
        // for that call.
        pendingActive = true;
    }

    @Override
    public final int getKeyboardOffset()
    {
        return processHost.getKeyboardOffset();
    }

    @Override
    public final int getDisplayTop()
    {
        return processHost.getDisplayTop();
    }

    @Override
    public final void setKeyboardVisible(int newState, boolean visiable)
    {
        decodeHelper.setCandidateSelected(newState, visiable);
    }

    @Override
    public final void dispatchTouch(MotionEvent event)
    {
        touchHandler.forwardTouchEvent(event);
    }

    @Override
    public final void commitExpression(ExpressionItem entry)
    {
        inputHelper.commitExpression(entry, context);
    }

    @Override
    public final void updateWaitingTip()
    {
        speechKeyHandler.updateWaitingTip();
    }

    /**
     * decode must be non-null. The decoder goes to both the candidate helper and the function-key
     * router, and the handwriting hooks then follow whatever getHcrInput returns.
     */
    @Override
    public final void setDecoder(InputDecode decode)
    {
        decodeHelper.setInputDecoder(decode);
        keyRouter.setInputDecode(decode);
        hcrInput = decode.getHcrInput();
    }

    /**
     * Returns false only when a plugin is active in plugin mode 1 and the current mode state is
     * missing from the environment's set, or that set is null. Every other case returns true.
     */
    @Override
    public final boolean isPaused()
    {
        if (ImeEnvironment.getInstance().isPluginActive() && ImeEnvironment.getInstance().getPluginMode() == 1)
        {
            ModeStateSet modeStateSet = ImeEnvironment.getInstance().getModeStateSet();
            if (modeStateSet == null || !modeStateSet.contains(inputState.getModeState()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives one controller to every helper that reads the input mode. Key, commit and query paths
     * dereference inputState, so this needs to run before them.
     */
    @Override
    public final void setCandidateListener(InputController inputController)
    {
        inputState = inputController;
        decodeHelper.setCandidateListener(inputState);
        sessionHelper.setInputController(inputState);
        keyRouter.setKeyboardState(inputState);
        stateRouter.setInputController(inputState);
        inputHelper.setCandidatePanel(inputController);
    }

    @Override
    public final void setCandidateItemListener(IndexListener layoutController)
    {
        decodeHelper.setCandidateItemListener(layoutController);
    }

    /**
     * Links both ways: the manager gets this processor, and this processor and the function-key
     * router keep the manager for focused-key and index lookups.
     */
    @Override
    public final void setFocusManager(ViewFocusManager manager)
    {
        manager.setInputProcessor(this);
        focusManager = manager;
        keyRouter.setFocusManager(manager);
    }

    @Override
    public final void setGestureHandler(GestureHandler display)
    {
        if (stateRouter != null)
        {
            stateRouter.setGestureHandler(display);
        }
    }

    @Override
    public final String getHint()
    {
        return speechKeyHandler.getTipText();
    }

    @Override
    public final boolean isSelectable()
    {
        return speechKeyHandler.isOnlineRecognize();
    }

    @Override
    public final int getTipState()
    {
        return speechKeyHandler.getTipState();
    }

    /**
     * Only ACTION_DOWN events run the dispatch. Other actions go straight to the meta-state update
     * and return keyHandled as the previous down left it. The return value is keyHandled, except
     * for the e-mail early return, which returns true; handled only feeds keyHandled in the
     * printing-key path.
     */
    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event)
    {
        boolean handled = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // In an e-mail field the matcher gets first refusal of each down key. If it takes the
            // key, the method returns at once, and neither keyHandled nor the meta state is
            // updated.
            if (inputState.isEmailMode())
            {
                if (emailHandler == null)
                {
                    emailHandler = new EmailMatchHandle(processHost, keyDispatcher);
                }
                if (emailHandler.handleKey(keyCode))
                {
                    return handled;
                }
            }
            // Without an input connection, back, enter and the d-pad keys report unhandled and the
            // function-key handler is not called.
            boolean hasConnection = processHost.getInputConnection() != null;
            byte inputMethod = inputState.getMode(InputModeType.Input_Method);
            byte inputPanel = inputState.getMode(InputModeType.Input_Panel);
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_BACK:
                    keyHandled = hasConnection ? keyRouter.handleFunctionKey(-1072, 0) : false;
                    break;
                case KeyEvent.KEYCODE_CALL:
                    // The call key is always forwarded to the handler, but it is reported
                    // unhandled whatever the handler returns.
                    keyRouter.handleFunctionKey(-1066, 0);
                    keyHandled = false;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    keyHandled = hasConnection ? keyRouter.handleFunctionKey(-1004, 0) : false;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    keyHandled = hasConnection ? keyRouter.handleFunctionKey(-1005, 0) : false;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    keyHandled = hasConnection ? keyRouter.handleFunctionKey(-1002, 0) : false;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    keyHandled = hasConnection ? keyRouter.handleFunctionKey(-1003, 0) : false;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    keyHandled = hasConnection ? keyRouter.handleFunctionKey(-1078, 0) : false;
                    break;
                case KeyEvent.KEYCODE_C:
                case KeyEvent.KEYCODE_V:
                case KeyEvent.KEYCODE_X:
                    // Ctrl+C, Ctrl+V and Ctrl+X in numeric decoder mode are reported unhandled.
                    // Otherwise these keys fall into the default branch like any other key.
                    if (MetaKeyStateHolder.isCtrlPressed() && decodeHelper.isNumericMode())
                    {
                        keyHandled = false;
                        break;
                    }
                    // otherwise handled like any other key
                default:
                {
                    boolean motoKeyHandled;
                    // Key code 1000 is taken only when the device check passes. With Alt held it
                    // sends -1100, otherwise -1053, and either way the key counts as handled. Any
                    // other key falls through to the printing-key logic.
                    if (keyCode == 1000 && TelephoneMessageUtils.isMotoXT316())
                    {
                        if (event.isAltPressed())
                        {
                            keyRouter.handleFunctionKey(-1100, 0);
                        }
                        else
                        {
                            keyRouter.handleFunctionKey(-1053, 0);
                        }
                        motoKeyHandled = true;
                    }
                    else
                    {
                        motoKeyHandled = false;
                    }
                    if (motoKeyHandled)
                    {
                        keyHandled = true;
                        break;
                    }
                    // A non-printing key that matched no case ends at keyHandled = false below.
                    if (event.isPrintingKey())
                    {
                        // The character is computed with the meta flags held by
                        // MetaKeyStateHolder, not the event's own meta state. A key with no single
                        // Unicode character gives 0.
                        int code = event.getUnicodeChar(MetaKeyStateHolder.getMetaFlags());
                        // Every break out of this block keeps handled as it stands, and keyHandled
                        // = handled follows. Falling off the end commits the character as a
                        // symbol.
                        charInput:
                        {
                            if (Character.isLetter(code))
                            {
                                // Letter on panel 3: switch to the letter panel and go on to
                                // decoding. On panel 2 the switch happens only in input states 3
                                // to 6. In any other state the letter is swallowed: reported
                                // handled, nothing committed.
                                if (inputPanel == 3)
                                {
                                    inputState.switchToLetterPanel();
                                }
                                else if (inputPanel == 2)
                                {
                                    byte inputStateValue = inputState.getMode(InputModeType.Input_State);
                                    if (inputStateValue != 3 && inputStateValue != 4
                                        && inputStateValue != 5 && inputStateValue != 6)
                                    {
                                        break charInput;
                                    }
                                    inputState.switchToLetterPanel();
                                }
                                else if (inputMethod == 5 && inputPanel == 1 || inputPanel == 5)
                                {
                                    // The condition reads (method 5 and panel 1) or panel 5, since
                                    // && binds tighter than ||. The letter is cased by Input_Type,
                                    // where 1 means lowercase, and committed directly, bypassing
                                    // the decoder. The commit result is ignored, so handled stays
                                    // true.
                                    commitText(String.valueOf((char) (inputState.getMode(InputModeType.Input_Type) == 1
                                        ? Character.toLowerCase(code)
                                        : Character.toUpperCase(code))), 0);
                                    break charInput;
                                }
                            }
                            else if (Character.isDigit(code))
                            {
                                // With focused keys a digit picks an item; for example '3' gives
                                // index 2.
                                if (focusManager.hasFocusedKeys())
                                {
                                    // '0' selects the tenth item, '1'..'9' the first nine
                                    int index = code == '0' ? 9 : code - '1';
                                    focusManager.selectIndex(index);
                                    break charInput;
                                }
                                // A digit with no focused keys is reported unhandled so the
                                // application receives it; in an e-mail field it is committed
                                // in place of the offered domain, as a letter is.
                                if (!inputState.isEmailMode())
                                {
                                    handled = false;
                                    break charInput;
                                }
                            }
                            // The direct branch applies when the mode is not pinyin and neither
                            // assist condition holds, or whenever decoding is disabled. In it only
                            // code 0 commits the event's characters; any other code drops to the
                            // symbol path below.
                            boolean assistActive = inputState.getMode(InputModeType.Assist_Type) == 1;
                            boolean assistMode = inputState.isAssistMode();
                            if (!inputState.isPinyinMode()
                                && (!assistMode || inputState.getMode(InputModeType.Input_Layout) != 2)
                                && (!assistMode || !assistActive)
                                || !inputState.isDecodeEnabled())
                            {
                                if (code == 0)
                                {
                                    handled = commitText(event.getCharacters(), 0);
                                    break charInput;
                                }
                            }
                            else
                            {
                                if (Character.isLetter(code))
                                {
                                    // A letter with no input connection is unhandled unless a
                                    // plugin is active and the input view is shown. Otherwise the
                                    // session helper decodes it.
                                    if (!hasConnection
                                        && (!ImeEnvironment.getInstance().isPluginActive() || !processHost.isInputViewShown()))
                                    {
                                        handled = false;
                                        break charInput;
                                    }
                                    handled = sessionHelper.handleInput(code, null);
                                    break charInput;
                                }
                                // An apostrophe also goes to the session helper in pinyin mode
                                // outside numeric mode. sendKeyCode sends the same code 39 for key
                                // code -1070.
                                if (code == '\'' && inputState.isPinyinMode() && !decodeHelper.isNumericMode())
                                {
                                    handled = sessionHelper.handleInput(code, null);
                                    break charInput;
                                }
                            }
                            String str;
                            // In Chinese mode without half-width symbols the character is mapped
                            // through SymbolManager. Otherwise it is committed as typed, so the
                            // result of commitText becomes the key's result.
                            if (inputState.isChineseMode() && !inputState.isHalfWidthSymbol())
                            {
                                str = SymbolManager.getInstance().convertSymbol((char) code);
                            }
                            else
                            {
                                str = String.valueOf((char) code);
                            }
                            handled = this.commitText(str, 0);
                        }
                        keyHandled = handled;
                        break;
                    }
                    keyHandled = false;
                    break;
                }
                case KeyEvent.KEYCODE_ALT_LEFT:
                    // Alt and Shift pressed together, in either order, send -1100 and report
                    // handled. Either key alone is unhandled.
                    if (event.isShiftPressed())
                    {
                        keyRouter.handleFunctionKey(-1100, 0);
                        keyHandled = true;
                        break;
                    }
                    keyHandled = false;
                    break;
                case KeyEvent.KEYCODE_SHIFT_LEFT:
                    if (event.isAltPressed())
                    {
                        keyRouter.handleFunctionKey(-1100, 0);
                        keyHandled = true;
                        break;
                    }
                    keyHandled = false;
                    break;
                case KeyEvent.KEYCODE_SPACE:
                    // Alt+Space is reported unhandled only when there is no connection, a plugin
                    // is active and the view is hidden. In upper case the handler first gets
                    // -1016. Then -1220 is sent in Alt-Space pinyin mode, and -1200 otherwise.
                    if (event.isAltPressed())
                    {
                        if (!hasConnection && ImeEnvironment.getInstance().isPluginActive() && !processHost.isInputViewShown())
                        {
                            keyHandled = false;
                            break;
                        }
                        if (MetaKeyStateHolder.getCaseState() == BaseModifiedMetaKeyListener.CaseState.UPPER)
                        {
                            keyRouter.handleFunctionKey(-1016, 0);
                        }
                        if (inputState.isAltSpaceMode() && inputState.isPinyinMode())
                        {
                            keyHandled = keyRouter.handleFunctionKey(-1220, 0);
                            break;
                        }
                        keyHandled = keyRouter.handleFunctionKey(-1200, 0);
                        break;
                    }
                    // Shift+Space sends -1053, and a plain space sends -1071. The handler's result
                    // becomes keyHandled.
                    if (event.isShiftPressed())
                    {
                        keyHandled = keyRouter.handleFunctionKey(-1053, 0);
                        break;
                    }
                    keyHandled = keyRouter.handleFunctionKey(-1071, 0);
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    keyHandled = hasConnection ? keyRouter.handleFunctionKey(-1001, 0) : false;
                    break;
                case KeyEvent.KEYCODE_DEL:
                    // Delete reaches the handler only with a connection, and either outside emoji
                    // mode or in emoji mode while a plugin is active in compact mode. Any other
                    // delete is unhandled.
                    if (hasConnection
                        && (!decodeHelper.isEmojiMode()
                            || ImeEnvironment.getInstance().isPluginActive() && inputState.isCompactMode()))
                    {
                        keyHandled = keyRouter.handleFunctionKey(-1007, 0);
                        break;
                    }
                    keyHandled = false;
                    break;
            }
        }
        // For every non-modifier key, down or up, the held meta state is advanced. After a handled
        // key, modifiers the holder reports OFF are then cleared in the host.
        if (!KeyEvent.isModifierKey(keyCode))
        {
            MetaKeyStateHolder.updateMetaState(keyCode, event);
            if (keyHandled)
            {
                sendModifierKeys();
            }
        }
        return keyHandled;
    }

    @Override
    public boolean handleMenuAction(int keyCode, ElementBounds bounds)
    {
        // Speech state is reset and candidates refreshed before the panel controller sees the
        // action. Subclasses that override this should keep both steps.
        speechKeyHandler.resetState();
        decodeHelper.refreshCandidates();
        return stateRouter.handleMenuAction(keyCode, bounds);
    }

    @Override
    public final boolean setItem(int type, String key)
    {
        return keyRouter.commitCandidate(type, key);
    }

    @Override
    public final boolean handleModeState(ModeState modeState)
    {
        // The panel controller applies the state, and the call always reports success.
        stateRouter.handleModeState(modeState);
        return true;
    }

    @Override
    public final boolean handleTouchAt(KeyDisplay keyView, MotionEvent event,
        int index)
    {
        int keyCode = keyView.getKeyConfig().getKeyCode();
        // A balloon is tried only when every guard passes. The guards are: not key -1069 in emoji
        // mode, not key -1096 while the speech key is disabled, the key not disabled, and no
        // plugin active. Short-circuiting means showBalloon is not called when a guard fails, and
        // the result is true only when it returns 2.
        return (keyCode != -1069 || !decodeHelper.isEmojiMode())
            && (keyCode != -1096 || !inputState.isSpeechKeyDisabled())
            && !keyView.isDisabled()
            && !ImeEnvironment.getInstance().isPluginActive()
            && touchHandler.showBalloon(keyView, event, index) == 2;
    }

    @Override
    public final boolean showMenu(TypePopupWindow.MenuWindowType menuWindow)
    {
        return processHost.isMenuWindowShowing(menuWindow);
    }

    @Override
    public final boolean handleCommand(String text)
    {
        // Commits the text with no cursor shift and returns commitText's result.
        return commitText(text, 0);
    }

    /**
     * While enabled, a letter goes to the session helper when decoding is enabled in Chinese or
     * assist mode, and only key's first character is used. Anything else commits the whole string
     * with style as the cursor shift. It returns true whenever enabled, even if the commit wrote
     * nothing.
     */
    @Override
    public final boolean setValue(String key, int style)
    {
        boolean consumed = false;
        if (enabled)
        {
            // key needs at least one character, since charAt(0) is read before any other check.
            if (Character.isLetter(key.charAt(0))
                && inputState.isDecodeEnabled()
                && (inputState.isChineseMode() || inputState.isAssistMode()))
            {
                sessionHelper.handleInput(key.charAt(0), null);
            }
            else
            {
                commitText(key, style);
            }
            consumed = true;
        }
        return consumed;
    }

    @Override
    public final boolean setFlag(String flag, boolean modify)
    {
        // Outside emoji mode, composing is ended first when the masked input flags equal 4194304.
        // The decoder is then reset in every case.
        if (!decodeHelper.isEmojiMode()
            && (decodeHelper.getInputFlags() & 0xf00000) == 4194304)
        {
            processHost.finishComposingText();
        }
        decodeHelper.resetState();
        // With modify false, flag becomes the host's new composing text. With modify true,
        // composing is ended and the display refreshed. Both paths return true.
        if (!modify)
        {
            processHost.setCurrentInput(flag, 0);
        }
        else
        {
            processHost.finishComposingText();
            inputState.refreshDisplay();
        }
        return true;
    }

    @Override
    public final boolean setOptions(String[] candidate)
    {
        boolean consumed = false;
        if (enabled)
        {
            // One candidate is committed directly. Several become the candidate list, but only in
            // numeric mode, copied into a new ArrayList. An empty array, or several candidates
            // outside numeric mode, returns false.
            if (candidate.length == 1)
            {
                commitText(candidate[0], 0);
                consumed = true;
            }
            else if (candidate.length > 1)
            {
                if (decodeHelper.isNumericMode())
                {
                    decodeHelper.setCandidates(new ArrayList(Arrays.asList(candidate)));
                    consumed = true;
                }
            }
        }
        return consumed;
    }

    @Override
    public final void resetDecodeState()
    {
        decodeHelper.resetState();
    }

    @Override
    public final void resetSpeechState()
    {
        speechKeyHandler.resetState();
    }

    @Override
    public final void updateRecordingTip()
    {
        speechKeyHandler.updateRecordingTip();
    }

    @Override
    public final void releaseSpeechEngine()
    {
        speechKeyHandler.releaseEngine();
    }

    @Override
    public final void onKeyboardChanged()
    {
        stateRouter.refresh();
    }

    @Override
    public final void registerMenuListener()
    {
        stateRouter.registerMenuListener();
    }

    @Override
    public final void onCursorUpdated()
    {
        stateRouter.refresh();
    }

    @Override
    public final void dismissTouchPopups()
    {
        touchHandler.dismissAll();
    }

    @Override
    public final void saveEmail()
    {
        if (emailHandler != null)
        {
            emailHandler.saveEmail();
        }
    }

    @Override
    public final void clearPendingOffset()
    {
        pendingCount = 0;
        pendingActive = false;
    }

    /**
     * Does nothing unless the gesture setting is on and results is non-empty. A single-character
     * first result that is one of four control characters becomes a function code: backspace
     * -1007, tab -1071, carriage return -1001, and -1028 for the last. forceSend routes that code
     * and returns the handler's result; otherwise the result is removed and true is returned.
     */
    protected final boolean handleHcrResults(List results, boolean forceSend)
    {
        boolean consumed = false;
        if (Settings2.getGestureSetting() && results != null && !results.isEmpty())
        {
            // A longer first result, or a single non-control character, skips the mapping and goes
            // on to the filter with the rest.
            if (((HcrResult) results.get(0)).getResult().length() == 1)
            {
                char hcrcode = ((HcrResult) results.get(0)).getResult()
                    .charAt(0);
                int chara;
                if (hcrcode == '\b')
                {
                    chara = -1007;
                }
                else if (hcrcode == '\t')
                {
                    chara = -1071;
                }
                else if (hcrcode == '\r')
                {
                    chara = -1001;
                }
                else if (hcrcode == '\u001e')
                {
                    chara = -1028;
                }
                else
                {
                    chara = 0;
                }
                if (chara != 0)
                {
                    if (forceSend)
                    {
                        return keyRouter.handleFunctionKey(chara, 0);
                    }
                    else
                    {
                        results.remove(0);
                        return true;
                    }
                }
            }
            // drop every result that contains a control character
            int index = 0;
            // The index advances only when an item is kept, because a removal shifts later items
            // down. For example, ["a\tb", "ab", "\r"] filters to ["ab"], and the method returns
            // false.
            while (index < results.size())
            {
                String value = ((HcrResult) results.get(index)).getResult();
                boolean contains = false;
                for (int k = 0; k < value.length(); k++)
                {
                    char elem = value.charAt(k);
                    if (elem == '\b' || elem == '\t' || elem == '\r' || elem == '\u001e')
                    {
                        contains = true;
                        break;
                    }
                }
                if (contains)
                {
                    results.remove(index);
                }
                else
                {
                    index++;
                }
            }
        }
        return consumed;
    }

    /**
     * Routes a soft-key code by range when enabled. -1070 sends code 39 to the session helper,
     * -1303 goes to the panel controller, and codes at or below -1000 go to the function-key
     * handler, with the e-mail matcher first in e-mail mode. -999 to -1 go to the panel
     * controller. Codes 0 and up are committed as a character, so 65 commits "A".
     */
    @Override
    public boolean sendKeyCode(int begin, int end)
    {
        boolean compatible = false;
        if (enabled)
        {
            // Speech state is reset for every code except special key codes and -1011 and -1010.
            if (!KeyCodeUtil.isSpecialKeyCode(begin) && begin != -1011
                && begin != -1010)
            {
                speechKeyHandler.resetState();
            }
            if (begin == -1070)
            {
                compatible = sessionHelper.handleInput(39, null);
            }
            else if (begin == -1303)
            {
                compatible = stateRouter.handleMenuAction(begin, null);
            }
            else if (begin <= -1000)
            {
                // In e-mail mode the matcher can take a function key and return true at once,
                // before the function-key handler sees it.
                if (inputState.isEmailMode())
                {
                    if (emailHandler == null)
                    {
                        emailHandler = new EmailMatchHandle(processHost,
                            keyDispatcher);
                    }
                    if (emailHandler.handleKey(begin))
                    {
                        return true;
                    }
                }
                // end is passed only on this path. Every other range ignores it.
                compatible = keyRouter.handleFunctionKey(begin, end);
            }
            else if (begin < 0 && begin > -1000)
            {
                compatible = stateRouter.handleMenuAction(begin, null);
            }
            else
            {
                commitText(String.valueOf((char) begin), 0);
                compatible = true;
            }
        }
        return compatible;
    }

    @Override
    public final boolean isCompatible(int keyCode, int param)
    {
        boolean handled = false;
        // Delete is tried only while enabled. The numeric-mode check before and after it decides
        // whether the gate closes.
        if (keyCode == -1007)
        {
            boolean wasUnlocked = !decodeHelper.isNumericMode();
            handled = enabled ? keyRouter.handleFunctionKey(-1007, 0) : false;
            // the delete emptied the composing text: ignore further input until re-enabled
            if (wasUnlocked && decodeHelper.isNumericMode())
            {
                enabled = false;
            }
        }
        else if (keyCode != -1071
            || decodeHelper.isEmojiMode()
            || (decodeHelper.getInputFlags() & 0xf00000) == 2097152
            || Settings2.isSpaceSelectCandidateEnabled())
        {
            // Space (-1071) is forwarded only in emoji mode, when the masked input flags equal
            // 2097152, or when the space-select-candidate setting is on. Otherwise it returns
            // false without acting. All other codes always go to sendKeyCode.
            handled = sendKeyCode(keyCode, param);
        }
        return handled;
    }

    /**
     * index is a character code. In an e-mail field, 97 commits "a" through commitText. Elsewhere
     * the code and value go to the session helper, after the speech state has been reset.
     */
    @Override
    public final boolean setText(int index, String value)
    {
        if (!enabled)
        {
            return false;
        }
        speechKeyHandler.resetState();
        // An e-mail field's keys go in through commitText, which offers the address's domain.
        if (inputState.isEmailMode())
        {
            return commitText(String.valueOf((char) index), 0);
        }
        return sessionHelper.handleInput(index, value);
    }

    @Override
    public final int getCandidateCount()
    {
        return decodeHelper.getTotalCount();
    }

    @Override
    public final String getWordText(int index)
    {
        return decodeHelper.getCandidateWord(index);
    }

    @Override
    public final int getCursorPosition()
    {
        return decodeHelper.getCaretPosition();
    }

    @Override
    public final int getItemIndex(int index)
    {
        return decodeHelper.getCandidateWeight(index);
    }

    @Override
    public final int getComposingLength()
    {
        return decodeHelper.getComposingLength();
    }

    @Override
    public final boolean isItemEnabled(int index)
    {
        return decodeHelper.isCandidateLocked(index);
    }

    @Override
    public final String getCandidate(int index)
    {
        return decodeHelper.getCandidateWord(index);
    }

    @Override
    public final boolean isComposing()
    {
        return decodeHelper.isComposing();
    }

    @Override
    public final String getLabel(int index)
    {
        return touchHandler.getBalloonText(index);
    }

    @Override
    public final int getInputMode()
    {
        return decodeHelper.getInputFlags();
    }

    @Override
    public final boolean isCandidateSelected(int index)
    {
        return keyRouter.handleCommitKey(index);
    }

    @Override
    public final int getKeyboardDisplayWidth()
    {
        return processHost.getKeyboardDisplayWidth();
    }

    /**
     * Sound is skipped while a plugin is active, but vibration always runs. As a side effect the
     * enabled gate is re-armed, and the method always returns true.
     */
    @Override
    public final boolean playKeyFeedback(int index)
    {
        if (!ImeEnvironment.getInstance().isPluginActive())
        {
            SoundManager.getInstance(context).playKey(index);
        }
        VibratorManager.getInstance(context).vibrateKeyDown(index);
        enabled = true;
        return true;
    }

    @Override
    public final int getKeyboardDisplayHeight()
    {
        return processHost.getKeyboardDisplayHeight();
    }

    @Override
    public final int getKeyboardLeft()
    {
        return processHost.getKeyboardLeft();
    }

    @Override
    public final void showTipIfNeeded(int index)
    {
        inputHelper.showTipIfNeeded(index);
    }

    @Override
    public final int getDecodeFlags()
    {
        return decodeHelper.getInputFlags();
    }

    @Override
    public final void onExtractedTextChanged()
    {
        if (stateRouter != null)
        {
            stateRouter.refresh();
        }
    }

    @Override
    public final void onCandidatesUpdated()
    {
        decodeHelper.refreshCandidates();
    }

    @Override
    public final void addIndex(int index)
    {
        // Indices 3 and above first dispatch scene code 2001. The cast requires processHost to be
        // an InputMethodController, as in setMode(byte).
        if (index >= 3)
        {
            processHost.getSceneGuide().dispatchCode(2001, (InputMethodController) processHost, context);
        }
        // The word is committed as on the pad's strip (setRange); the panel then closes.
        setRange(index, index);
    }

    @Override
    public final int[] getHighlightRange()
    {
        return decodeHelper.getCursorRange();
    }

    @Override
    public final Rect getWritingArea()
    {
        return writingArea;
    }

    @Override
    public final int getCloudCount()
    {
        return decodeHelper.getCandidateIndex();
    }

    @Override
    public final void clearCandidates()
    {
        decodeHelper.clearCandidates();
    }

    @Override
    public final void removeIndex(int pendingCount)
    {
        inputHelper.removeIndex(pendingCount);
    }

    @Override
    public final void onTouch(MotionEvent event)
    {
        if (hcrInput != null)
        {
            hcrInput.addHcrMotionEvent(event);
        }
        // Touch coordinates are truncated to int for the input log, which runs whether or not
        // handwriting is active.
        InputLog.input((int) event.getX(), (int) event.getY(), event.getEventTime(), event.getAction());
    }

    @Override
    public final void setSpeechTipState(int type)
    {
        speechKeyHandler.setTipState(type);
    }

    @Override
    public final boolean isReady()
    {
        // True only in symbol mode with Input_Type 2 or 3.
        if (inputState.isSymbolMode())
        {
            byte type = inputState.getMode(InputModeType.Input_Type);
            if (type == 3
                || type == 2)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isVisible()
    {
        return inputState.isVisible();
    }

    @Override
    public final void setCandidates(ArrayList candidates)
    {
        // Candidates are dropped without notice unless input is enabled and the decoder is in
        // numeric mode.
        if (enabled)
        {
            if (decodeHelper.isNumericMode())
            {
                decodeHelper.setCandidates(candidates);
            }
        }
    }

    @Override
    public final ExpressionGroup getModel()
    {
        return inputHelper.getModel();
    }

    @Override
    public final ArrayList getItems()
    {
        return inputHelper.getItems();
    }

    @Override
    public final String getTitle()
    {
        return inputHelper.getTitle();
    }

    /**
     * Wraps each string, in order, in a fresh HcrResult, so plain suggestions reach the decoder in
     * the same form as handwriting results. Every element must be a String, or the loop's cast
     * throws ClassCastException.
     */
    @Override
    public final void setCandidateList(List candidates)
    {
        ArrayList results = new ArrayList();
        String result;
        for (String candidateStr : (List<String>) candidates)
        {
            result = candidateStr;
            HcrResult hcrResult = new HcrResult();
            hcrResult.setResult(result);
            results.add(hcrResult);
        }
        decodeHelper.setCandidateSuggestions(results);
    }

    @Override
    public final boolean hasSelection()
    {
        return decodeHelper.canShowCandidate();
    }

    @Override
    public final int getSelectionStart()
    {
        return decodeHelper.getStartIndex();
    }

    @Override
    public final int getSelectionEnd()
    {
        return decodeHelper.getEndIndex();
    }

    @Override
    public final void setPluginService(PluginBinder pluginProvider)
    {
        // The registry may be null. The sound manager receives it either way, but listeners are
        // registered only with a non-null registry. The panel controller always gets the provider.
        pluginHandler = pluginProvider.getPluginManager();
        SoundManager.getInstance(context).setPluginRegistry(pluginHandler);
        if (pluginHandler != null)
        {
            for (PluginRegisterListener listener : (Vector<PluginRegisterListener>) listeners)
            {
                listener.registerPlugin(pluginHandler);
            }
        }
        stateRouter.setPluginService(pluginProvider);
    }

    @Override
    public final void addListener(PluginRegisterListener listener)
    {
        // A duplicate listener is ignored. A new listener joining after a registry is set is
        // registered with it at once.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
            if (pluginHandler != null)
            {
                listener.registerPlugin(pluginHandler);
            }
        }
    }

    @Override
    public final void removeListener(PluginRegisterListener outListener)
    {
        if (listeners.contains(outListener))
        {
            listeners.remove(outListener);
        }
    }

    @Override
    public final void saveExpression(String text, int input)
    {
        inputHelper.saveExpression(text, input);
    }

    @Override
    public final void setKeyActionListener(DirectionKeyListener listener)
    {
        keyRouter.setKeyActionListener(listener);
    }

    @Override
    public final int getPageCount()
    {
        return decodeHelper.getPageIndex();
    }

    @Override
    public final int getCurrentPage()
    {
        return decodeHelper.getCandidateCount();
    }

    @Override
    public final HcrInput getHcrInput()
    {
        return hcrInput;
    }

    @Override
    public final boolean updateItem(int candidateIndex, String candidate)
    {
        // Long-press status picks the dialog. Delete, Recover and Remember show a confirm dialog,
        // and AttachContact opens the contact dialog instead. Any other status shows nothing.
        // Every path returns true unless the status is Unaltered.
        DecodeHelperImpl.CandidateLongPressHandleStatus status = decodeHelper.getLongPressStatus(candidateIndex);
        String message;
        switch (status)
        {
            case Delete:
                message = context.getString(R.string.dialog_message_delete_user_word);
                break;
            case Recover:
                message = context.getString(R.string.dialog_message_recover_user_word);
                break;
            case Remember:
                message = context.getString(R.string.dialog_message_remember_user_word);
                break;
            case AttachContact:
                new ContactWordManager(context, decodeHelper, processHost).showManageDialog(candidateIndex, candidate);
                return status != DecodeHelperImpl.CandidateLongPressHandleStatus.Unaltered;
            default:
                return status != DecodeHelperImpl.CandidateLongPressHandleStatus.Unaltered;
        }
        String title = context.getString(R.string.dialog_title_manage_user_word);
        // candidate is inserted through String.format, so the message resource decides where it
        // appears.
        String formatted = String.format(message, candidate);
        // The click listener gets this processor, the index, the word and the status, so the
        // dialog's answer can act on that same candidate.
        AlertDialog dialog = (AlertDialog) DialogBuilder.createDecisionDialog(context, title, formatted,
            new CandidateLongPressClickListener(this, candidateIndex, candidate, status));
        processHost.showDialog(dialog);
        return status != DecodeHelperImpl.CandidateLongPressHandleStatus.Unaltered;
    }

    @Override
    public final boolean isLocked()
    {
        return decodeHelper.isNumericMode();
    }

    @Override
    public final boolean isEditing()
    {
        return decodeHelper.isEmojiMode();
    }

    /**
     * Collects the flags for whichever of the two tracked modifier states the holder reports OFF
     * and clears them in one host call. Nothing is sent when neither is OFF.
     */
    protected final void sendModifierKeys()
    {
        int modifierFlags = 0;
        if (MetaKeyStateHolder.getModifiedState(1) == BaseModifiedMetaKeyListener.ModifiedMetaState.OFF)
        {
            modifierFlags = 193;
        }
        if (MetaKeyStateHolder.getModifiedState(2) == BaseModifiedMetaKeyListener.ModifiedMetaState.OFF)
        {
            modifierFlags |= 0x32;
        }
        if (modifierFlags != 0)
        {
            processHost.clearMetaKeyStates(modifierFlags);
        }
    }

    // What the composing window asks (ControlHost): the decoder's composing state.

    @Override
    public final boolean isActive()
    {
        return decodeHelper.isActive();
    }

    @Override
    public final int getCount()
    {
        return decodeHelper.getCount();
    }

    @Override
    public final void setMode(int mode)
    {
        decodeHelper.setMode(mode);
    }

    @Override
    public final int getStartIndex()
    {
        return decodeHelper.getStartIndex();
    }

    @Override
    public final int getEndIndex()
    {
        return decodeHelper.getEndIndex();
    }

    @Override
    public final int getTotalLength()
    {
        return decodeHelper.getTotalLength();
    }

    @Override
    public final int getMaxWidth()
    {
        return decodeHelper.getMaxWidth();
    }

    @Override
    public final int getWidth()
    {
        return decodeHelper.getWidth();
    }

    @Override
    public final int getCursorIndex()
    {
        return decodeHelper.getCursorIndex();
    }

    @Override
    public final void setCursorIndex(int index)
    {
        decodeHelper.setCursorIndex(index);
    }

    @Override
    public final void commitCursorChange()
    {
        decodeHelper.commitCursorChange();
    }

    @Override
    public final int getSelectedIndex()
    {
        return decodeHelper.getSelectedIndex();
    }

    @Override
    public final void setSelectedIndex(int index)
    {
        decodeHelper.setSelectedIndex(index);
    }

    @Override
    public final int getKeyboardHeight()
    {
        return decodeHelper.getKeyboardHeight();
    }

    @Override
    public final int getLeftOffset()
    {
        return decodeHelper.getLeftOffset();
    }

    // What the key and candidate areas ask (ControlPanel), under the names the views call.

    @Override
    public final int getMenuCount()
    {
        return getMode();
    }

    @Override
    public final boolean isMenuOpen()
    {
        return isMenuShowing();
    }

    @Override
    // The speech panel (panel 2) is open; its state (1..3, setPanelType) says whether the keys take
    // touches meanwhile.
    public final boolean isPanelOpen()
    {
        return inputState.isSplit();
    }

    @Override
    public final byte getPanelMode()
    {
        return inputState.getMode(InputModeType.Input_State);
    }

    @Override
    public final boolean isShifted()
    {
        return MetaKeyStateHolder.getCaseState() == BaseModifiedMetaKeyListener.CaseState.UPPER;
    }

    @Override
    public final int getMenuFlag(TypePopupWindow.MenuWindowType type)
    {
        // Turns the host's menu-window check into 1 or 0.
        return showMenu(type) ? 1 : 0;
    }

    @Override
    public final boolean isDigitHintEnabled()
    {
        return inputState.isHardKeyMode();
    }

    @Override
    public final int getWordCount()
    {
        return getCandidateCount();
    }

    @Override
    public final int getWordFlags(int index)
    {
        return decodeHelper.getCandidateWeight(index);
    }

    @Override
    public final String getItemText(int index)
    {
        return getWordText(index);
    }

    @Override
    public final boolean requestMore(int count)
    {
        return isItemEnabled(count);
    }

    @Override
    public final void setPageRange(int count, int start)
    {
        decodeHelper.updateCandidateRange(count, start);
    }

    @Override
    public final boolean hasSymbolGroups()
    {
        return isCandidateAvailable();
    }

    @Override
    public final byte getSymbolGroupType()
    {
        return getCandidateType();
    }

    @Override
    public final ArrayList getSymbolGroups()
    {
        return getCandidateList();
    }

    @Override
    public final int getDisplayHeight()
    {
        return getDisplayTop();
    }

    @Override
    public final int getInputHeight()
    {
        // Reads the same host value as getKeyboardOffset.
        return processHost.getKeyboardOffset();
    }

    @Override
    public final int getSelectedCandidateIndex()
    {
        return decodeHelper.getSelectedIndex();
    }

    @Override
    public final int getItemCount()
    {
        return decodeHelper.getPageIndex();
    }

    @Override
    public final Object getItemAt(int index)
    {
        return decodeHelper.getCandidateSymbol(index);
    }

    @Override
    public final boolean hasItemGroups()
    {
        return isVisible();
    }

    @Override
    public final ArrayList getItemGroups()
    {
        // the candidate areas (33 and 13) list the engine's current words, in the candidate colour
        ArrayList items = new ArrayList();
        // toHexString gives lowercase hex with no padding, so an opaque red colour becomes
        // "0xffff0000", and leading zero bits are lost.
        String color = "0x" + Integer.toHexString(context.getResources().getColor(ColorResIds.candidate_color));
        // The candidate count is read again on each pass, and each word is fetched by index from
        // the decoder helper.
        for (int i = 0; i < getCandidateCount(); i++)
        {
            items.add(new CandidateItem(getWordText(i), color));
        }
        return items;
    }

    @Override
    public final byte getSelectedPriority()
    {
        return getFlags();
    }

    @Override
    public final boolean isOpen()
    {
        return decodeHelper.isComposing();
    }

    @Override
    public final void hideAll()
    {
        clearCandidates();
    }
}
