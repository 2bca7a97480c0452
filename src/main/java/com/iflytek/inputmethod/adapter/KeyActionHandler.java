/*
 * Turns adapter key codes into input-method actions: mode switches, delete, a space or
 * focused-candidate action, candidate cycling, and cycling of keyboard types. handleKeyCode is the
 * entry point: codes in the mode range go to updateInputMode, and the others are dispatched by a
 * switch that drives the window host, the candidate controller, the input controller and the focus
 * manager. The listener, the input controller and the focus manager are set after construction and
 * must be set before keys arrive. The no-argument constructor leaves the speech and edit handlers
 * unset, and setInputController relies on both.
 */
package com.iflytek.inputmethod.adapter;

import android.view.KeyEvent;
import android.content.Context;

import com.iflytek.inputmethod.adapter.contract.Adapter;
import com.iflytek.inputmethod.adapter.contract.AdapterController;
import com.iflytek.inputmethod.adapter.entity.data.AdapterKey;
import com.iflytek.inputmethod.adapter.entity.data.HKInputData;
import com.iflytek.inputmethod.adapter.entity.data.QueryResult;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.pad.FlyIMEBase;
import com.iflytek.inputmethod.process.StrokeDataManager;
import com.iflytek.inputmethod.process.impl.EditActionHandler;
import com.iflytek.inputmethod.process.impl.SpeechKeyHandler;
import com.iflytek.inputmethod.process.interfaces.CandidateController;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

import java.util.ArrayList;

public final class KeyActionHandler
{
    private InputController inputController;
    private ViewFocusManager focusManager;
    private Context context;
    private ImeWindowHost inputConnection;
    private CandidateController imeBridge;
    private AdapterController listener;
    private EditActionHandler keyHandler;
    private SpeechKeyHandler speechHandler;
    /**
     * Created lazily on the first -2001 key and reused afterwards, so each query overwrites its
     * mode and code.
     */
    private HKInputData inputData;
    
    public KeyActionHandler() {
    }
    
    /**
     * The context comes from the host, and the speech handler is built on the same host and edit
     * handler that this class keeps.
     */
    public KeyActionHandler(final ImeWindowHost inputConnection, final CandidateController imeBridge, final EditActionHandler keyHandler) {
        this.inputConnection = inputConnection;
        this.context = inputConnection.getContext();
        this.imeBridge = imeBridge;
        this.speechHandler = new SpeechKeyHandler(inputConnection, keyHandler);
        this.keyHandler = keyHandler;
    }
    
    /**
     * Nothing happens in split state. In compact state only the panel is shown, and composing text
     * is left as it is. Otherwise the method finishes composing, may commit the focused candidate,
     * resets the candidate state and chooses the next panel from the code.
     */
    private void updateInputMode(final int n) {
        if (this.inputController.isSplit()) {
            return;
        }
        // Restarts the candidates view when in soft-keyboard mode while the input view is not
        // shown.
        if (!this.inputConnection.isInputViewShown() && ImeEnvironment.getInstance().isSoftKeyboardMode()) {
            this.inputConnection.restartCandidatesView();
        }
        if (this.inputController.isCompact()) {
            this.inputController.showPanel();
            return;
        }
        this.inputConnection.finishComposingText();
        if (!this.imeBridge.isNumericMode()) {
            // The focused candidate's index selects its source text, and there is nothing to
            // commit when no view has focus or the source is null.
            final KeyDisplay focusedView = (KeyDisplay)this.focusManager.getFocusedView();
            String candidateSource;
            if (focusedView != null) {
                candidateSource = this.imeBridge.getCandidateSource(focusedView.getIndex());
            }
            else {
                candidateSource = null;
            }
            if (candidateSource != null) {
                final int inputFlags = this.imeBridge.getInputFlags();
                switch (this.imeBridge.getPreinputTextSupport()) {
                    case DEFAULT: {
                        // With DEFAULT support the commit is skipped only when the controller is
                        // not hidden and the layout maps to type 2. NONSUPPORT always commits, and
                        // SUPPORT never commits here.
                        if (!this.inputController.isHidden() && this.inputController.mapModeToType(InputModeType.Input_Layout) == 2) {
                            break;
                        }
                        this.inputConnection.finishComposingAndCommit(candidateSource, inputFlags);
                        break;
                    }
                    case NONSUPPORT: {
                        this.inputConnection.finishComposingAndCommit(candidateSource, inputFlags);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
        this.imeBridge.resetState();
        this.inputController.isHidden();
        byte nextPanel;
        // Worked values: -1200 gives panel 2 when hidden and 3 otherwise, -1215 gives 13 or 14,
        // and -1216 toggles between 13 and 14 by the current type. Any other code uses |n + 1201|
        // + 1, so -1201 gives 1, -1205 gives 5 and -1299 gives 99, which still fits in a byte.
        if (n == -1200) {
            nextPanel = (this.inputController.isHidden() ? (byte)2 : 3);
        }
        else if (n == -1215) {
            nextPanel = (this.inputController.isHidden() ? (byte)13 : 14);
        }
        else if (-1216 == n) {
            nextPanel = ((this.inputController.mapModeToType(InputModeType.Input_Type) == 13) ? (byte)14 : (byte)13);
        }
        else {
            nextPanel = (byte)(Math.abs(n - -1201) + 1);
        }
        this.inputController.setNextPanel(nextPanel);
    }
    
    /**
     * Returns NO_HANDLE for every code it acts on, including the whole mode range. It returns
     * DEFAULT_HANDLE only for codes outside its switch, leaving those to the caller.
     */
    public final AdapterKey.HandleType handleKeyCode(final int n) {
        // Codes in (-1300, -1200] switch the input mode
        if (n <= -1200 && n > -1300) {
            this.updateInputMode(n);
            return AdapterKey.HandleType.NO_HANDLE;
        }
        AdapterKey.HandleType handleType = null;
        switch (n) {
            // Delete key. It first shows the panel when the panel maps to type 2.
            case -2006: {
                if (this.inputController.mapModeToType(InputModeType.Input_Panel) == 2) {
                    this.inputController.showPanel();
                }
                // In emoji and numeric mode together, the composing logic below is skipped. The
                // panel is shown for a compact soft keyboard, and otherwise a raw delete key is
                // sent.
                if (this.imeBridge.isEmojiMode() && this.imeBridge.isNumericMode()) {
                    if (ImeEnvironment.getInstance().isSoftKeyboardMode() && this.inputController.isCompact()) {
                        this.inputController.showPanel();
                        break;
                    }
                    // 67 is the delete key code
                    this.inputConnection.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                    break;
                }
                final LayoutData.PreinputTextSupport support = this.imeBridge.getPreinputTextSupport();
                final int inputFlags = this.imeBridge.getInputFlags();
                // The mask keeps a 4-bit field of the input flags. lockedLayout needs that field
                // to differ from 0x400000, the controller to be locked and the layout to map to 2.
                final boolean lockedLayout = (inputFlags & 0xF00000) != 0x400000 && this.inputController.isLocked() && this.inputController.mapModeToType(InputModeType.Input_Layout) == 2;
                // The result of deleteOne decides the action: 0 with a locked layout sends a raw
                // delete, and 1 with a locked layout rewrites the composing text with the
                // candidate controller's current text.
                final int composingState = this.imeBridge.deleteOne();
                switch (support) {
                    case DEFAULT: {
                        if (composingState == 0 && lockedLayout) {
                            this.inputConnection.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                            break;
                        }
                        if (composingState == 1 && lockedLayout) {
                            final ImeWindowHost inputConnection = this.inputConnection;
                            final String pendingText = this.imeBridge.getComposingText();
                            inputConnection.setCurrentInput(pendingText, 1179648);
                            break;
                        }
                        if ((inputFlags & 0xF00000) == 0x400000) {
                            this.inputConnection.finishComposingText();
                        }
                        this.inputConnection.finishComposingText();
                        break;
                    }
                    case SUPPORT: {
                        if (composingState == 0 && lockedLayout) {
                            this.inputConnection.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                            break;
                        }
                        if (composingState == 1 && lockedLayout) {
                            final ImeWindowHost inputConnection = this.inputConnection;
                            final String pendingText = this.imeBridge.getComposingText();
                            inputConnection.setCurrentInput(pendingText, 1179648);
                        }
                        break;
                    }
                    case NONSUPPORT: {
                        this.inputConnection.finishComposingText();
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // This runs after the switch for every support value, so the 0x400000 field always
                // also sends a raw delete.
                if ((inputFlags & 0xF00000) == 0x400000) {
                    this.inputConnection.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                }
                // Numeric mode commits empty text and then finishes composing, closing any
                // composing span left open.
                if (this.imeBridge.isNumericMode()) {
                    this.inputConnection.commitText("", 0);
                    this.inputConnection.finishComposingText();
                }
                break;
            }
            // Resets the candidate state, then picks a panel action from touch, swipe and sticky
            // state, in that order of priority.
            case -2005: {
                if (this.inputController.mapModeToType(InputModeType.Input_Panel) == 2) {
                    this.inputController.showPanel();
                }
                final boolean touching = this.inputController.isTouching();
                this.imeBridge.resetState();
                if (this.inputController.isCompact() || this.inputController.isSplit()) {
                    this.inputController.showPanel();
                }
                if (touching) {
                    if (StrokeDataManager.isStrokeMapInstalled(this.context)) {
                        this.inputController.isKeyboardHidden();
                    }
                    else {
                        // Touch input without an installed stroke map switches the panel and
                        // activates panel 1, which is the same as the swipe branch.
                        this.inputController.switchPanel(false);
                        this.inputController.activatePanel((byte)1);
                    }
                }
                else if (this.inputController.isSwipeEnabled()) {
                    this.inputController.switchPanel(false);
                    this.inputController.activatePanel((byte)1);
                }
                else {
                    // In sticky state, input type 1 activates panel 3 and type 3 stops here, so
                    // neither reaches the animation check.
                    if (this.inputController.isSticky()) {
                        final byte mapModeToType = this.inputController.mapModeToType(InputModeType.Input_Type);
                        if (mapModeToType == 1) {
                            this.inputController.activatePanel((byte)3);
                            break;
                        }
                        if (mapModeToType == 3) {
                            this.inputController.isShifted();
                            break;
                        }
                    }
                    if (this.inputController.isAnimating()) {
                        this.inputController.isCapsLock();
                    }
                }
                break;
            }
            // Outside emoji mode the focused action runs, unless the flag field is 0x200000 and
            // space-select is off. In that case control falls through to reset and commit a plain
            // space.
            case -2004: {
                if (this.inputController.mapModeToType(InputModeType.Input_Panel) == 2) {
                    this.inputController.showPanel();
                }
                final int inputFlags = this.imeBridge.getInputFlags();
                if (!this.imeBridge.isEmojiMode()) {
                    if ((inputFlags & 0xF00000) != 0x200000 || Settings2.isSpaceSelectCandidateEnabled()) {
                        this.focusManager.performFocusedAction();
                        break;
                    }
                }
                else {
                    // Emoji mode without numeric mode commits any committed text and resets, and
                    // never inserts a space.
                    if (!this.imeBridge.isNumericMode()) {
                        final String committedText = this.imeBridge.getCommittedText();
                        if (committedText != null) {
                            this.inputConnection.finishComposingAndCommit(committedText, inputFlags);
                        }
                        this.imeBridge.resetState();
                        break;
                    }
                    // Emoji and numeric mode together run the focused action when a view is
                    // active. Otherwise control falls through to commit a space.
                    if (this.focusManager.hasActiveView()) {
                        this.focusManager.performFocusedAction();
                        break;
                    }
                }
                this.imeBridge.resetState();
                this.inputConnection.finishComposingAndCommit(" ", 0);
                break;
            }
            // Steps to the next candidate, using the page index as the count and the candidate
            // count as the current index. For example, with count 3 and current 2, i becomes -1
            // and the chosen index is 0. With current 0 the index is 1. A current of -1 is treated
            // as 0, so it also yields 1.
            case -2003: {
                int compositionLength = this.imeBridge.getPageIndex();
                if (compositionLength == 0) {
                    // With a count of 0, the 0x200000 flag field behaves like mode code -1200, and
                    // any other field does nothing.
                    if ((this.imeBridge.getInputFlags() & 0xF00000) == 0x200000) {
                        this.updateInputMode(-1200);
                        break;
                    }
                    break;
                }
                else {
                    int i = this.imeBridge.getCandidateCount();
                    if (i == -1) {
                        i = 0;
                    }
                    // Wrap around to the first candidate after the last one
                    if (i == --compositionLength) {
                        i = -1;
                    }
                    final int n2 = i + 1;
                    final String candidateComment = this.imeBridge.getCandidateComment(n2);
                    String s = null;
                    // A trailing space is added only when the controller is locked, in panel,
                    // auto-space is enabled, and the comment has more than one letter and only
                    // ASCII letters. So "hello" becomes "hello " but "a" and "ok2" stay unchanged.
                    if (candidateComment != null) {
                        s = candidateComment;
                        if (this.inputController.isLocked()) {
                            s = candidateComment;
                            if (this.inputController.isInPanel()) {
                                s = candidateComment;
                                if (Settings2.isAutoAddSpaceEnabled()) {
                                    s = candidateComment;
                                    if (candidateComment.length() > 1) {
                                        s = candidateComment;
                                        if (candidateComment.matches("[a-zA-Z]+")) {
                                            s = candidateComment + " ";
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // With a locked type-2 layout, the composing text is refreshed first. If the
                    // page index is then 0, the candidate comment itself becomes the composing
                    // text and is finished, and the space is committed on its own.
                    if (this.inputController.isLocked() && this.inputController.mapModeToType(InputModeType.Input_Layout) == 2) {
                        final ImeWindowHost inputConnection = this.inputConnection;
                        final String pendingText = this.imeBridge.getComposingText();
                        inputConnection.setCurrentInput(pendingText, 1179648);
                        if (this.imeBridge.getPageIndex() == 0) {
                            this.inputConnection.setCurrentInput(candidateComment, 1179648);
                            this.inputConnection.finishComposingText();
                            if (s.charAt(s.length() - 1) == ' ') {
                                this.inputConnection.commitText(" ", 0);
                            }
                        }
                        break;
                    }
                    // Other layouts commit the chosen text with fixed flags, and nothing is
                    // committed when the candidate has no comment.
                    if (s != null) {
                        this.inputConnection.finishComposingAndCommit(s, 1114112);
                        break;
                    }
                    break;
                }
            }
            // Asks the adapter for the list of keyboard types, expecting a QueryResult whose value
            // is a list of integers.
            case -2001: {
                final int inputMode = ImeEnvironment.getInstance().getInputMode();
                final Adapter adapter = this.listener.getAdapter();
                if (this.inputData == null) {
                    this.inputData = new HKInputData();
                }
                this.inputData.setMode(1);
                this.inputData.setCode("keyboard_switch_type_list");
                final ArrayList<Integer> array = (ArrayList<Integer>)((QueryResult)adapter.process(this.inputData)).getValue();
                final int size = array.size();
                int n3 = 0;
                // Pick the keyboard type that follows the current one, cycling back to the start
                for (int j = 0; j < size; ++j) {
                    // For example, with list [1, 3, 5], current 3 gives 5 and current 5 wraps to
                    // 1. If the current mode is absent, n3 stays 0. When a value appears twice,
                    // the last match wins.
                    n3 = ((int)array.get(j) == inputMode) ? ((j == size - 1) ? array.get(0) : array.get(j + 1)) : n3;
                }
                // The mode is switched only on a change. The configuration is reapplied with
                // argument 2 on the host's service, which must be a FlyIMEBase. With an absent
                // current mode this sets the mode to 0, unless 0 was already the mode.
                if (n3 != inputMode) {
                    ImeEnvironment.getInstance().setInputMode(n3);
                    final FlyIMEBase flyIMEBase = (FlyIMEBase)this.inputConnection.getInputMethodService();
                    flyIMEBase.applyConfiguration(flyIMEBase.getApplicationContext().getResources().getConfiguration(), 2);
                    break;
                }
                break;
            }
            default: {
                handleType = AdapterKey.HandleType.DEFAULT_HANDLE;
                return handleType;
            }
        }
        return AdapterKey.HandleType.NO_HANDLE;
    }
    
    public final void setFocusManager(final ViewFocusManager focusManager) {
        this.focusManager = focusManager;
    }
    
    /**
     * Passes the same controller to the speech and edit handlers, so all three act on one
     * controller.
     */
    public final void setInputController(final InputController inputController) {
        this.inputController = inputController;
        this.speechHandler.bindController(inputController);
        this.keyHandler.setInputController(inputController);
    }
    
    /**
     * Source of the Adapter that the keyboard-switch code queries, so it must be set before -2001
     * arrives.
     */
    public final void setListener(final AdapterController listener) {
        this.listener = listener;
    }
}
