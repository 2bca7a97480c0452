/*
 * Turns negative function-key codes from the soft keyboard into edits on the host editor,
 * candidate-provider calls and keyboard-state changes, and commits chosen candidates or commit-key
 * text. The constructor picks one edit-action handler, which the speech-key handler also receives,
 * and setKeyboardState must run before any key or commit call because most paths read
 * keyboardState with no null check. Commit paths branch first on the provider's
 * PreinputTextSupport value (DEFAULT, NONSUPPORT, SUPPORT), then on whether preinput mode with
 * layout type 2 is on, where composing text already sits before the cursor and is rewritten in
 * place. The spacePending flag links the -1071 space key to appendTrailingSpace.
 */
package com.iflytek.inputmethod.process.impl;

import android.view.KeyEvent;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.expression.ExpressionManager;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.entity.data.ActionData;
import com.iflytek.inputmethod.newui.entity.data.AreaEventData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData.PreinputTextSupport;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.entity.util.KeyCodeUtil;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;
import com.iflytek.inputmethod.newui.view.display.CandidateItemView;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinStore;
import com.iflytek.inputmethod.pad.FlyIMEBase;
import com.iflytek.inputmethod.process.ContactWordManager;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.process.interfaces.CandidateController;
import com.iflytek.inputmethod.process.interfaces.DirectionKeyListener;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.inputmethod.process.interfaces.SettingClassFinder.SettingType;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.SettingClassFinderHolder;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.logcollection.impl.InputLog;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.TelephoneMessageUtils;

import java.util.List;

/**
 * Every collaborator is an instance field filled by the constructor or a setter, and the only
 * static member is the log TAG, so the wiring order below decides which paths can run.
 */
public final class FunctionKeyHandler {

    private static final String TAG = "FunctionKeyHandler";

    /**
     * Host window and editor bridge: every commit, composing change, key event, dialog and tip
     * goes through it, and its context is cached in the constructor.
     */
    private ImeWindowHost imeCallback;
    /**
     * Source of candidates, composing and committed text, and input flags; resetState on it is
     * called after most commits so the next key starts from an empty decode.
     */
    private CandidateController inputDataProvider;
    /**
     * Null until setKeyboardState is called, and only sendDirectionTarget checks it for null.
     */
    private InputController keyboardState;
    private Context context;

    /**
     * Optional listener for direction and swipe targets; each use checks it for null, and with it
     * absent, direction keys fall back to directionHandler.
     */
    private DirectionKeyListener keyActionListener;
    /**
     * Chosen once in the constructor and shared with speechKeyHandler, so both act on the same
     * text selection state.
     */
    private EditActionHandler directionHandler;
    private SpeechKeyHandler speechKeyHandler;
    private ExpressionManager inputModule;
    /**
     * Set through setFocusManager and read without a null check by the -1047, -1071, -1078 and
     * -1200 to -1299 keys.
     */
    private ViewFocusManager focusManager;
    /**
     * One-shot request for a trailing space, raised by the -1071 key and consumed or dropped on
     * the next appendTrailingSpace call.
     */
    private boolean spacePending;

    /**
     * The speech handler is built last because it needs the direction handler picked just above;
     * the input decoder and keyboard state reach it later through the setters.
     */
    public FunctionKeyHandler(
            ImeWindowHost callback,
            CandidateController uiManager,
            ExpressionManager expressionModule) {
        this.imeCallback = callback;
        this.context = imeCallback.getContext();
        this.inputDataProvider = uiManager;

        // Picks the handler by platform level and device: an SDK level of 9 or more gives
        // SelectedTextHandler, a level of 8 or less on a device matched by isMoto gives
        // SelectionDirectionHandler, and any other device gets SelectionToggleHandler.
        if (ImeEnvironment.getInstance().getSdkVersion() > 8) {
            this.directionHandler = new SelectedTextHandler(callback);
        } else if (TelephoneMessageUtils.isMoto()) {
            this.directionHandler = new SelectionDirectionHandler(imeCallback);
        } else {
            this.directionHandler = new SelectionToggleHandler(callback);
        }

        this.inputModule = expressionModule;
        speechKeyHandler = new SpeechKeyHandler(callback, directionHandler);
    }

    /**
     * Returns the word with at most one space appended. In preinput alphabet mode a pending space
     * wins; otherwise auto-space adds one only to pure ASCII-letter words of two or more letters,
     * so "hello" becomes "hello " while "a" and "café" stay unchanged.
     */
    private String appendTrailingSpace(String word) {
        if (keyboardState.isPreinputMode() && keyboardState.isAlphabetMode()) {
            // spacePending is a one-shot flag set by the -1071 key. The next word that passes
            // through here clears it; only in preinput alphabet mode does it add the space.
            if (spacePending) {
                spacePending = false;
                word = word + " ";
            } else if (Settings2.isAutoAddSpaceEnabled()
                    && word.length() > 1
                    && word.matches("[a-zA-Z]+")) {
                word = word + " ";
            }
        } else {
            // Outside preinput alphabet mode the flag is cleared without adding a space, so a
            // request left by the space key cannot spill onto a word committed later in another
            // mode.
            spacePending = false;
        }
        return word;
    }

    public final SpeechKeyHandler getSpeechKeyHandler() {
        return speechKeyHandler;
    }

    /**
     * Only forwards to the speech handler; this class keeps no decoder reference of its own.
     */
    public final void setInputDecode(InputDecode decoder) {
        speechKeyHandler.bindInputDecode(decoder);
    }

    /**
     * Also hands the controller to the speech and direction handlers, so one call wires all three
     * to the same keyboard state.
     */
    public final void setKeyboardState(InputController keyboard) {
        this.keyboardState = keyboard;
        speechKeyHandler.bindController(keyboard);
        directionHandler.setInputController(keyboard);
    }

    public final void setFocusManager(ViewFocusManager focusManager) {
        this.focusManager = focusManager;
    }

    public final void setKeyActionListener(DirectionKeyListener keyActionListener) {
        this.keyActionListener = keyActionListener;
    }

    public final EditActionHandler getDirectionHandler() {
        return this.directionHandler;
    }

    /**
     * Forwards a direction with an optional target to the listener and does nothing when no
     * listener is set.
     */
    private void sendDirectionTarget(Direction direction, String target) {
        if (keyActionListener != null) {
            DebugLog.d("FunctionKeyHandler", "target: " + target);
            keyActionListener.onKeyAction(direction, target);
            // The handwriting-area tip is shown at most once: the setting is marked shown before
            // the dialog opens, so a later call finds the flag set and skips it.
            if (!Settings2.isHandwriteAreaTipShown()) {
                if (keyboardState != null && keyboardState.getModeState() != null
                        && keyboardState.getModeState().isHandwriteArea()) {
                    Settings2.setHandwriteAreaTipShown();
                    AlertDialog alertDialog = (AlertDialog) DialogBuilder.createAlertDialog(context,
                            context.getString(ResourceIds.setting_ref_title),
                            context.getString(ResourceIds.handwrite_area_setting_title_toast),
                            null,
                            context.getString(ResourceIds.button_text_iknown));
                    this.imeCallback.showCancelableDialog(alertDialog, false);
                }
            }
        }
    }

    /**
     * Commits preinput text only where the editor does not already hold it. DEFAULT skips the
     * commit when the keyboard is outside handwrite mode and layout type is 2, the case where
     * other paths here treat composing text as already before the cursor; SUPPORT and other values
     * commit nothing.
     */
    private void commitPreinputText(String preinputText, int mode) {
        PreinputTextSupport listener = this.inputDataProvider.getPreinputTextSupport();
        switch (listener) {
            case DEFAULT:
            {
                if (this.keyboardState.isHandwriteMode()
                        || this.keyboardState.mapModeToType(InputModeType.Input_Layout) != 2) {
                    this.imeCallback.commitText(preinputText, mode);
                }
            }
            break;
            case NONSUPPORT:
            {
                this.imeCallback.commitText(preinputText, mode);
            }
            break;
            default:
                break;
        }
    }

    /**
     * CENTER clicks the focused candidate view, and other directions are offered to the listener
     * first; if neither takes the key, the raw direction goes to directionHandler. The result is
     * always true, and callers in this class ignore it.
     */
    private boolean handleDirection(Direction direction) {
        boolean handle = false;
        if (direction == Direction.CENTER) {
            handle = this.focusManager.clickFocused();
        } else {
            if (this.keyActionListener != null) {
                handle = this.keyActionListener.canHandleKey(direction);
            }
        }
        if (!handle) {
            this.directionHandler.sendDirectionKey(direction);
        }
        return true;
    }

    /**
     * With no listener nothing happens and false is returned. Otherwise candidates are cleared; a
     * count of 1 is sent as a plain direction with no target, which may also show the one-time
     * handwriting tip, and higher repeat counts go to onKeyActionRepeat, whose answer is returned.
     */
    private boolean handleDirectionRepeat(Direction direction, int count) {
        boolean handle = true;
        if (this.keyActionListener != null) {
            this.inputDataProvider.clearCandidates();
            if (count == 1) {
                this.sendDirectionTarget(direction, null);
            } else {
                handle = this.keyActionListener.onKeyActionRepeat(direction, count);
            }
        } else {
            handle = false;
        }
        return handle;
    }

    /**
     * Rewrites the last length characters before the cursor so they read newWord, writing as
     * little as it can; a null newWord changes nothing.
     */
    private void replaceTextBeforeCursor(String newWord, int length) {
        if (newWord != null) {
            int newLength = newWord.length();
            int diff = Math.abs(length - newWord.length());
            // The pending offset is the size difference between old and new text, added before any
            // editor call: replacing 3 characters with "hello" adds 2.
            this.imeCallback.addPendingOffset(diff);
            // Reads exactly the span the caller says the old text covers; the result is converted
            // with toString with no null check.
            CharSequence before = this.imeCallback.getInputConnection().getTextBeforeCursor(length, 0);
            String textBefore = before.toString();
            // When nothing is read back, the span is deleted and the full word committed without
            // comparison.
            if (!TextUtils.isEmpty(textBefore)) {
                // Case where the new word extends what is already there: with "hel" before the
                // cursor and newWord "hello", only "lo" is committed and nothing is deleted.
                if (newWord.startsWith(textBefore) && newLength > textBefore.length()) {
                    this.imeCallback.commitText(newWord.substring(textBefore.length()), 1179648);
                } else if ((newWord.length() >= length
                        ? textBefore.equalsIgnoreCase(newWord.substring(newLength - length))
                        : false)
                        || TextUtils.isEmpty(newWord)
                        || Settings2.isCorrectionEnabled()) {
                    // Reached when the tail of newWord matches the old text ignoring case (old
                    // "Hel", new "hel"), when newWord is empty (the -1069 key uses this to erase),
                    // or when correction is on; any other mismatch leaves the editor untouched.
                    this.imeCallback.getInputConnection().deleteSurroundingText(length, 0);
                    this.imeCallback.commitText(newWord, 1179648);
                }
            } else {
                this.imeCallback.getInputConnection().deleteSurroundingText(length, 0);
                this.imeCallback.commitText(newWord, 1179648);
            }
        }
    }

    /**
     * Commits the candidate at position and returns true for any index inside the provider's
     * count, even when a null candidate text means nothing is written; an index out of range
     * returns false and changes nothing.
     */
    public final boolean commitCandidate(int position, String text) {
        boolean handle = false;
        if (position >= 0 && position < this.inputDataProvider.getTotalCount()) {
            int composingFlags = this.inputDataProvider.getCandidateWeight(position);
            // the high bits of the flags hold the word type
            int wordType = composingFlags & 0xf00000;
            // Word type 4194304 commits the caller's text argument rather than the candidate text.
            // Unless flag bit 8 is set, a one-character text is passed to learnCharacter and a
            // longer one clears the learn points.
            if (wordType == 4194304) {
                if ((composingFlags & 8) != 8) {
                    if (text.length() == 1) {
                        this.imeCallback.learnCharacter(text);
                    } else {
                        this.imeCallback.clearHcrLearnPoints();
                    }
                }

                // The pending offset is the length gap between the committed text and candidate 0:
                // committing "ab" over a three-character first candidate adds 1.
                String preText = this.inputDataProvider.getCandidateWord(0);

                this.imeCallback.addPendingOffset(Math.abs(text.length() - preText.length()));
                this.inputDataProvider.getCandidateText(position);
                this.imeCallback.commitText(text, composingFlags);
                InputLog.finishSession();
            }
            else if (wordType == 8388608) {
                String speechText = inputDataProvider.getCandidateText(position);
                if (speechText != null) {
                    if (speechText.length() > 1
                            && speechText.matches("[a-zA-Z]+")) {
                        speechText = speechText + " ";
                    }
                    this.imeCallback.commitText(speechText, composingFlags);
                    this.speechKeyHandler.onTextCommitted(speechText);
                }
            } else {
                // Composing text is read before anything is committed, so the preinput comparison
                // below sees the text as it stood when the candidate was chosen.
                String currentText = this.inputDataProvider.getComposingText();
                String candidateText = this.inputDataProvider.getCandidateText(position);
                if (candidateText != null) {
                    // May consume spacePending, so only this path and handleCommitKey clear the
                    // flag set by the space key.
                    String appendText = this.appendTrailingSpace(candidateText);
                    PreinputTextSupport listener =
                            this.inputDataProvider.getPreinputTextSupport();
                    int length = 0;
                    switch (listener) {
                        case DEFAULT:
                        {
                            if (this.keyboardState.isPreinputMode()
                                    && this.keyboardState.mapModeToType(InputModeType.Input_Layout)
                                    == 2) {
                                // The composing text is assumed to be on screen: the same number
                                // of characters before the cursor are compared with the final
                                // word. With "hello" composed and chosen as "hello " they differ,
                                // so replaceTextBeforeCursor("hello ", 5) commits just the
                                // trailing space.
                                if (!TextUtils.isEmpty(currentText)) {
                                    CharSequence insertText = this.imeCallback.getInputConnection()
                                            .getTextBeforeCursor(currentText.length(), 0);
                                    String text2 = insertText.toString();
                                    if (text2 != null && text2.equals(appendText)) {
                                        // An exact match means the editor already reads the chosen
                                        // word, so only the composing state is cleared.
                                        this.imeCallback.clearComposingText();
                                    } else {
                                        this.replaceTextBeforeCursor(appendText, currentText.length());
                                    }
                                } else {
                                    // With nothing composed, the whole word is new text, so its
                                    // full length becomes the pending offset.
                                    this.imeCallback.addPendingOffset(appendText.length());
                                    this.imeCallback.commitText(appendText, 1179648);
                                }
                            } else {
                                this.imeCallback.addPendingOffset(appendText.length());
                                this.imeCallback.commitText(appendText,
                                        composingFlags);
                            }
                        }
                            break;
                        case NONSUPPORT:
                        {
                            this.imeCallback.commitText(appendText, composingFlags);
                        }
                            break;
                        case SUPPORT:
                        {
                            // SUPPORT sets the candidate without the appended space as the current
                            // input and finishes composing, then commits a lone space only when
                            // appendTrailingSpace added one.
                            this.imeCallback.setCurrentInput(candidateText, 1179648);
                            this.imeCallback.finishComposingText();
                            if (appendText.charAt(appendText.length() - 1) == ' ') {
                                this.imeCallback.commitText(" ", length);
                            }
                        }
                            break;
                        default:
                            break;
                    }
                    // The log session ends for every non-null candidate on this path, whatever the
                    // support mode.
                    InputLog.finishSession();
                }
            }
            handle = true;
        }
        return handle;
    }

    /**
     * Handles a commit key on the candidate comment at candidateIndex and always returns true.
     * appendTrailingSpace runs only for a non-null comment, which may consume spacePending.
     */
    public final boolean handleCommitKey(int candidateIndex) {
        String candidateText = this.inputDataProvider.getCandidateComment(candidateIndex);
        String appendText = null;
        if (candidateText != null) {
            appendText = this.appendTrailingSpace(candidateText);
        }
        PreinputTextSupport listener = this.inputDataProvider.getPreinputTextSupport();

        switch (listener) {
            case DEFAULT:
            {
                if (this.keyboardState.isPreinputMode()
                        && this.keyboardState.mapModeToType(InputModeType.Input_Layout) == 2) {
                    // In preinput layout 2 the result is written over the text before the cursor
                    // instead of appended: when isEmojiMode is true with a comment, the span of
                    // the comment's own length is replaced; otherwise the provider's committed
                    // text replaces its own length, and an empty one leaves the editor as is.
                    if (this.inputDataProvider.isEmojiMode() && candidateText != null) {
                        this.replaceTextBeforeCursor(candidateText,
                                candidateText.length());
                        if (appendText.charAt(appendText.length() - 1) == ' ') {
                            this.imeCallback.commitText(" ", 0);
                        }
                        return true;
                    }
                    String preinputText = this.inputDataProvider.getCommittedText();
                    if (!TextUtils.isEmpty(preinputText)) {
                        this.replaceTextBeforeCursor(preinputText, preinputText.length());
                    }
                    return true;
                }
                // With no comment there is nothing to commit, so DEFAULT returns before the shared
                // commit below.
                if (appendText == null) {
                    return true;
                }
            }
            break;
            // NONSUPPORT and DEFAULT outside preinput layout 2 are the only cases that break out
            // to the shared commit after the switch.
            case NONSUPPORT:
                break;
            case SUPPORT:
            {
                if (this.keyboardState.isPreinputMode()
                        && this.keyboardState.mapModeToType(InputModeType.Input_Layout) == 2) {
                    // SUPPORT in preinput layout 2 first shows the committed text as current
                    // input; only when the provider has no input left does it replace that with
                    // the comment, finish composing and add the pending space.
                    String pre = this.inputDataProvider.getCommittedText();
                    this.imeCallback.setCurrentInput(pre, 1179648);
                    if (this.inputDataProvider.getInputLength() == 0) {
                        this.imeCallback.setCurrentInput(candidateText, 1179648);
                        this.imeCallback.finishComposingText();
                        if (appendText.charAt(appendText.length() - 1) == ' ') {
                            this.imeCallback.commitText(" ", 0);
                        }
                        return true;
                    }
                }
            }
            return true;
            default:
                return true;
        }
        this.imeCallback.commitText(appendText, 1114112);
        return true;
    }

    /**
     * Finishes composing, then picks a target for the swipe key from the skin's area actions for
     * the current orientation. Returns false only when there is no skin store.
     */
    private boolean handleCandidateSwipe(int keyCode) {
        boolean handle = false;
        this.imeCallback.finishComposingText();

        SkinStore store = SkinManager.getInstance().getSkinStore();
        if (store != null) {
            int position = 0;
            AreaEventData action =
                    store.getAreaEventData(ImeEnvironment.getInstance().isScreenLandscape());
            ModeState modeState = this.keyboardState.getModeState();
            List<ActionData> actionDatas = action.getActions();
            // Uses the first action whose mode filter matches the current mode state; if none
            // matches, position stays 0 and the first action is used.
            for (int i = 0; i < actionDatas.size(); ++i) {
                ActionData data = actionDatas.get(i);
                if (data.getModeFilter().matches(modeState)) {
                    position = i;
                    break;
                }
            }

            List<String> list = actionDatas.get(position).getTargets();
            String composingText = this.imeCallback.getComposingText();
            // The current composing text is looked up among the targets; indexOf gives -1 when it
            // is absent, so any key then counts as a move.
            int selectPosition = list.indexOf(composingText);
            // Keys -1090 to -1094 map to target indices 0 to 4 (-1092 gives 2), so the chosen
            // action needs that many targets; a key whose index equals the current one sends
            // nothing.
            int newPosition = -1090 - keyCode;
            if (newPosition > selectPosition) {
                this.sendDirectionTarget(Direction.NONE, list.get(newPosition));
            } else if (newPosition < selectPosition) {
                this.sendDirectionTarget(Direction.NONE, list.get(newPosition));
            }
            handle = true;
        }

        return handle;
    }

    /**
     * Main dispatcher for function keys. Returns true unless the key code is not recognised,
     * except for -1076, whose result comes from the provider's paging state. Only keys in the
     * final switch reach the scene guide at the end.
     */
    public final boolean handleFunctionKey(int keyCode, int keyCount) {
        boolean finishSession = false;
        boolean handled = true;

        // Every key except delete (-1007) refreshes the candidates first while in compose alphabet
        // mode.
        if (this.keyboardState.isComposeMode()
                && this.keyboardState.isAlphabetMode()
                && keyCode != -1007) {
            this.inputDataProvider.refreshCandidates();
        }

        if (KeyCodeUtil.isSpecialKeyCode(keyCode)) {
            this.speechKeyHandler.handleAction(keyCode);
        } else if (keyCode < -1027
                && keyCode > -1041) {
            this.inputDataProvider.resetState();
            this.imeCallback.finishComposingText();
            this.directionHandler.performAction(keyCode);
        } else {
            // The page key reports whether the provider can page in the current direction; with
            // the page locked it stays handled without asking.
            if (keyCode == -1076) {
                if (!keyboardState.isPageLocked()) {
                    if (this.keyboardState.isForwardPaging()) {
                        handled = this.inputDataProvider.isPredicting();
                    } else {
                        handled = this.inputDataProvider.isPreediting();
                    }
                }
            } else if (keyCode == -1047) {
                // Before entering speech mode, the source text of the focused candidate is
                // committed so it is not lost, except in numeric mode; the provider is reset in
                // every case.
                this.imeCallback.finishComposingText();

                if (!this.inputDataProvider.isNumericMode()) {

                    CandidateItemView itemView = (CandidateItemView) this.focusManager.getFocusedView();
                    String preinputText = null;
                    if (itemView != null) {
                        preinputText = this.inputDataProvider.getCandidateSource(itemView.getItem());
                    }
                    if (preinputText != null) {
                        this.commitPreinputText(preinputText, this.inputDataProvider.getInputFlags());
                    }
                }
                this.inputDataProvider.resetState();
                this.keyboardState.enterSpeechMode();
            } else if (keyCode <= -1200
                    && keyCode > -1300) {
                this.imeCallback.finishComposingText();
                if (!this.inputDataProvider.isNumericMode()) {
                    CandidateItemView itemView = (CandidateItemView) this.focusManager.getFocusedView();
                    String preinputText = null;
                    if (itemView != null) {
                        preinputText = this.inputDataProvider.getCandidateSource(itemView.getItem());
                    }
                    if (preinputText != null) {
                        this.commitPreinputText(preinputText, this.inputDataProvider.getInputFlags());
                    }
                }
                this.inputDataProvider.resetState();
                byte type = 0;
                // -1200 chooses type 2 in handwrite mode and 3 otherwise; -1215 and -1216 give 13;
                // every other code maps to its distance from -1201 plus one, so -1201 gives 1 and
                // -1210 gives 10, and -1299 gives 99, which still fits in a byte.
                if (keyCode == -1200) {
                    if (this.keyboardState.isHandwriteMode()) {
                        type = 2;
                    } else {
                        type = 3;
                    }
                } else if (keyCode == -1215) {
                    type = 13;
                } else if (-1216 == keyCode) {
                    if (this.keyboardState.mapModeToType(InputModeType.Input_Type)
                            == 13) {
                        type = 13;
                    } else {
                        type = 13;
                    }
                } else {
                    type = (byte)(Math.abs(-1201 - keyCode) + 1);
                }
                this.keyboardState.setLanguage(type);
            } else if ((keyCode <= -1053
                    && keyCode > -1062)
                    || (keyCode <= -1080
                    && keyCode >= -1083)) {
                this.imeCallback.finishComposingText();

                DebugLog.d(TAG, "keycode: " + keyCode);
                boolean upper = false;
                // The first group applies upper case only outside handwrite mode, and the second
                // applies lower case only in handwrite mode; the early returns skip the provider
                // reset and the case change. -1053 applies in both modes, upper outside handwrite.
                switch (keyCode) {
                    case -1083:
                    case -1082:
                    case -1061:
                    case -1060:
                    case -1057:
                    case -1056:
                        if (!this.keyboardState.isHandwriteMode()) {
                            upper = true;
                        } else {
                            return handled;
                        }
                        break;
                    case -1081:
                    case -1080:
                    case -1059:
                    case -1058:
                    case -1055:
                    case -1054:
                        if (this.keyboardState.isHandwriteMode()) {
                            break;
                        } else {
                            return handled;
                        }
                    case -1053:
                        if (!this.keyboardState.isHandwriteMode()) {
                            upper = true;
                        }
                        break;
                    default:
                        return false;
                }

                this.inputDataProvider.resetState();
                // Meta-key state is cleared in the host and in MetaKeyStateHolder only when
                // applyAlphaCase reports a change.
                if (this.keyboardState.applyAlphaCase(upper)) {
                    this.imeCallback.clearMetaKeyStates(193);
                    MetaKeyStateHolder.resetMetaState();
                    MetaKeyStateHolder.releaseMetaState();
                }
            } else if (keyCode <= -1090
                    && keyCode >= -1094) {
                handled = handleCandidateSwipe(keyCode);
            } else {
                // Cases that break fall through to the scene-guide call after the switch, while
                // unknown codes return false and skip it.
                switch (keyCode) {
                    // -2044 and -2043 both set a code mode and select a candidate, with 0 paired
                    // to mode 1 and 6 to mode 2; -2043 selects before setting the mode.
                    case -2044:
                        this.keyboardState.setCodeMode((byte) 1);
                        this.inputDataProvider.selectCandidate(0);
                        break;
                    case -2043:
                        this.inputDataProvider.selectCandidate(6);
                        this.keyboardState.setCodeMode((byte) 2);
                        break;
                    case -1310: {
                        // Fixes the orientation to 2 and reapplies the current configuration so
                        // the layout is rebuilt at once; -1100 undoes this by resetting the
                        // orientation the same way.
                        ImeEnvironment.getInstance().setScreenOrientation(2);
                        FlyIMEBase flyIME = (FlyIMEBase) this.imeCallback.getInputMethodService();
                        flyIME.applyConfiguration(flyIME.getApplicationContext()
                                .getResources().getConfiguration(), 2);
                    }
                    break;
                    case -1309:
                        // Flips display style between 1 and 2; any other style is left as it is,
                        // but the display restarts either way.
                        if (Settings2.getSettingInputDisplayStyle() == 1) {
                            Settings2.setSettingInputDisplayStyle(2);
                        } else if (Settings2.getSettingInputDisplayStyle() == 2) {
                            Settings2.setSettingInputDisplayStyle(1);
                        }
                        this.imeCallback.restartDisplay();
                        break;
                    case -1308:
                        // Style 0 leaves the left-right layout, with a tip saying so, and restarts
                        // the display.
                        Settings2.setSettingInputDisplayStyle(0);
                        this.imeCallback.showTip(ResourceIds.display_left_right_layout_exit);
                        this.imeCallback.restartDisplay();
                        break;
                    case -1302:
                        this.imeCallback.startActivityOfClass(SettingClassFinderHolder.getFinder().getActivityClass(
                                SettingType.LayoutSettings));
                        this.imeCallback.hideCandidateView();
                        break;
                    case -1115:
                        this.handleDirectionRepeat(Direction.NONE, keyCount);
                        break;
                    case -1110:
                        // The committed text is read for the contact options before the provider
                        // is reset.
                        new ContactWordManager(context, inputDataProvider, imeCallback)
                                .showContactOptions(-1, this.inputDataProvider.getCommittedText());
                        this.inputDataProvider.resetState();
                        break;
                    case -1100: {
                        ImeEnvironment.getInstance().resetScreenOrientation();
                        FlyIMEBase flyIME = (FlyIMEBase) this.imeCallback.getInputMethodService();
                        flyIME.applyConfiguration(flyIME.getApplicationContext()
                                .getResources().getConfiguration(), 2);
                    }
                    break;
                    case -1096: {
                        // When the split is not locked, the saved setting and the mode switch
                        // together, mode 1 turning it off and mode 2 turning it on; a locked split
                        // ignores the key.
                        if (!this.keyboardState.isSplitLocked()) {
                            if (Settings2.isSplitKeyboard()) {
                                this.keyboardState.setSplitMode((byte) 1);
                                Settings2.setSplitKeyboard(false);
                                break;
                            } else {
                                this.keyboardState.setSplitMode((byte) 2);
                                Settings2.setSplitKeyboard(true);
                            }
                        }
                    }
                    break;
                    case -1079: {
                        // The half split has no lock check and flips the saved setting with the
                        // mode the same way.
                        if (Settings2.isHalfSplit()) {
                            this.keyboardState.setHalfSplitMode((byte) 1);
                            Settings2.setHalfSplit(false);
                        } else {
                            this.keyboardState.setHalfSplitMode((byte) 2);
                            Settings2.setHalfSplit(true);
                        }
                    }
                    break;
                    case -1078: {
                        handleDirection(Direction.CENTER);

                    }
                    break;
                    case -1077:
                        this.imeCallback.finishComposingText();
                        this.inputDataProvider.resetState();
                        // The tip reports the state returned by toggleDictionary, so it shows the
                        // new state, not the old one.
                        if (this.keyboardState.toggleDictionary()) {
                            this.imeCallback.showTip(ResourceIds.dictionary_on);
                        } else {
                            this.imeCallback.showTip(ResourceIds.dictionary_off);
                        }

                        break;
                    case -1072: {
                        // On a tablet with panel type 2 the key closes the panel, first stopping
                        // speech through action -1066 if it is speaking; elsewhere it ends the
                        // input view with a broadcast, or sends a back key when no input view is
                        // shown.
                        if (ImeEnvironment.getInstance().isTablet()
                                && this.keyboardState.mapModeToType(InputModeType.Input_Panel) == 2) {
                            if (this.keyboardState.isSpeaking()) {
                                this.speechKeyHandler.handleAction(-1066);
                            }
                            this.keyboardState.closePanel();
                        } else {
                            if (this.imeCallback.isInputViewShown()) {
                                Intent intent = new Intent("com.iflytek.inputmethod.action.on.finish.inputview");
                                this.context.sendBroadcast(intent);
                                this.imeCallback.hideCandidateView();
                            } else {
                                this.imeCallback.sendDownUpKeyEvents(KeyEvent.KEYCODE_BACK);
                            }
                        }
                    }
                    break;
                    case -1071: {
                        // Space key. Flags with word type 2097152 are treated apart, and only the
                        // fall-through at the end types a literal space.
                        int inputType = this.inputDataProvider.getInputFlags();

                        if (!this.inputDataProvider.isEmojiMode()) {
                            // With space-select on, the focused candidate is clicked unless the
                            // word type is 2097152 and flag bit 1 is set; that case falls through
                            // to a plain space.
                            if (Settings2.isSpaceSelectCandidateEnabled()) {
                                if ((inputType & 0xf00000) != 2097152) {
                                    this.focusManager.clickFocused();
                                    break;
                                }
                                if ((inputType & 1) == 0) {
                                    this.focusManager.clickFocused();
                                    break;
                                }
                            } else {
                                // With space-select off, a word type other than 2097152 raises
                                // spacePending before the click, so the next appendTrailingSpace
                                // call adds the space; type 2097152 types a plain space.
                                if ((inputType & 0xf00000) != 2097152) {
                                    this.spacePending = true;
                                    this.focusManager.clickFocused();
                                    break;
                                }
                            }
                        } else {

                            // When isEmojiMode is true outside numeric mode, the raw input text is
                            // committed with the current flags; in numeric mode a focused item is
                            // clicked if there is one.
                            if (!this.inputDataProvider.isNumericMode()) {
                                String result = this.inputDataProvider.getInputText();
                                if (result != null) {
                                    this.imeCallback.commitText(result, inputType);
                                }

                                this.inputDataProvider.resetState();
                                break;
                            }
                            if (this.focusManager.hasFocusedItem()) {
                                this.focusManager.clickFocused();
                                break;
                            }
                        }
                        // nothing was selected, so a plain space is typed
                        this.inputDataProvider.resetState();
                        this.imeCallback.commitText(" ", 0);
                    }
                    break;
                    case -1069: {
                        // In preinput layout 2 with DEFAULT support the composing text is already
                        // in the editor, so that span is erased by replacing it with an empty
                        // string before the empty commit below.
                        if (this.keyboardState.isPreinputMode()
                                && this.keyboardState.mapModeToType(InputModeType.Input_Layout) == 2) {
                            PreinputTextSupport listener = this.inputDataProvider.getPreinputTextSupport();
                            switch (listener) {
                                case DEFAULT: {
                                    String text = this.inputDataProvider.getComposingText();
                                    if (text != null) {
                                        this.replaceTextBeforeCursor("", text.length());
                                        this.inputDataProvider.resetState();
                                    }
                                }
                                break;
                                default:
                                    break;
                            }
                        }
                        this.imeCallback.commitText("", 0);
                        this.inputDataProvider.resetState();

                        InputLog.input(-1069, 33);
                        InputLog.finishSession();
                    }
                    break;
                    case -1063:
                        this.imeCallback.finishComposingText();
                        this.inputDataProvider.resetState();
                        this.keyboardState.setLayoutMode((byte) 2);
                        break;
                    case -1062:
                        this.imeCallback.finishComposingText();
                        this.inputDataProvider.resetState();
                        this.keyboardState.setLayoutMode((byte) 1);
                        break;
                    case -1051:
                        this.imeCallback.finishComposingText();
                        this.inputDataProvider.resetState();
                        this.keyboardState.resetKeyboard();
                        break;
                    case -1049:
                        this.inputModule.openExpressionDownload();
                        break;
                    case -1048: {
                        // Toggles layout between types 1 and 2; any type other than 1 becomes 1.
                        // The handwriting tip appears only the first time type 2 is chosen.
                        byte layoutType = this.keyboardState.mapModeToType(InputModeType.Input_Layout);
                        int mode = layoutType == 1 ? 2 : 1;
                        this.keyboardState.setLayoutMode((byte) mode);
                        if (!Settings2.isHandwriteAreaTipShown()) {
                            if (mode == 2) {
                                Settings2.setHandwriteAreaTipShown();
                                AlertDialog alertDialog = (AlertDialog) DialogBuilder.createAlertDialog(context,
                                        context.getString(ResourceIds.setting_ref_title),
                                        context.getString(ResourceIds.handwrite_area_setting_title_toast),
                                        null,
                                        context.getString(ResourceIds.button_text_iknown));
                                this.imeCallback.showCancelableDialog(alertDialog, true);
                            }
                        }
                    }
                    break;
                    case -1046:
                        this.imeCallback.showOtherImeDialog();
                        break;
                    case -1045:
                        // Speech state, composing text and provider are cleared before panel 6 is
                        // shown and the keyboard is made inactive, so nothing pending survives the
                        // switch.
                        this.speechKeyHandler.resetState();
                        this.imeCallback.finishComposingText();
                        this.inputDataProvider.resetState();
                        this.keyboardState.setPanel((byte) 6);
                        this.keyboardState.setActive(false);
                        break;
                    case -1044:
                        // Codes -1041 to -1044 send raw direction keys to the direction handler
                        // without asking the listener, unlike -1002 to -1005 (handleDirection) and
                        // -1012 to -1015 (handleDirectionRepeat).
                        this.directionHandler.sendDirectionKey(Direction.DOWN);
                        break;
                    case -1043:
                        this.directionHandler.sendDirectionKey(Direction.RIGHT);
                        break;
                    case -1042:
                        this.directionHandler.sendDirectionKey(Direction.UP);
                        break;
                    case -1041:
                        this.directionHandler.sendDirectionKey(Direction.LEFT);
                        break;
                    case -1022:
                        this.inputModule.refresh();
                        IFlyLogger.collect(3, "1116", 1L);
                        break;
                    case -1021: {
                        byte type = 0;
                        // Cycles input type 1 to 2 to 3 and back to 1; any other value restarts at
                        // 1.
                        byte inputType = this.keyboardState.mapModeToType(InputModeType.Input_Type);
                        if (inputType == 1) {
                            type = 2;
                        } else if (inputType == 2) {
                            type = 3;
                        } else {
                            type = 1;
                        }
                        this.keyboardState.setInputType(type);
                    }
                    break;
                    case -1020:
                    case -1019:
                        this.keyboardState.switchBack();
                        break;
                    case -1018:
                        this.keyboardState.setInputType((byte) 3);
                        break;
                    case -1017:
                        this.keyboardState.setInputType((byte) 2);
                        break;
                    case -1016:
                        this.keyboardState.setInputType((byte) 1);
                        break;
                    case -1015:
                        this.handleDirectionRepeat(Direction.DOWN, keyCount);
                        break;
                    case -1014:
                        this.handleDirectionRepeat(Direction.UP, keyCount);
                        break;
                    case -1013:
                        this.handleDirectionRepeat(Direction.RIGHT, keyCount);
                        break;
                    case -1012:
                        this.handleDirectionRepeat(Direction.LEFT, keyCount);
                        break;
                    case -1011:
                        // Panel 5 is the letters board of password and e-mail fields.
                        if (this.keyboardState.isAlphabetMode()
                                || this.keyboardState.isPanelMode()
                                || this.keyboardState.mapModeToType(InputModeType.Input_Panel) == 5) {
                            this.inputDataProvider.clearCandidates();
                            this.keyboardState.setPanel((byte) 4);
                        }
                        break;
                    case -1010: {
                        // On panel 4 in compose mode with input type 1, it selects candidate 6 and
                        // code mode 2 as -2043 does before the panel closes.
                        if (this.keyboardState.mapModeToType(InputModeType.Input_Panel)
                                == 4
                                && this.keyboardState.isComposeMode()
                                && this.keyboardState.mapModeToType(InputModeType.Input_Type)
                                == 1) {
                            this.inputDataProvider.selectCandidate(6);
                            this.keyboardState.setCodeMode((byte) 2);
                        }
                        // An active selection is stopped so it does not outlive the panel.
                        if (this.directionHandler.isSelecting()) {
                            this.directionHandler.stopSelecting();
                        }

                        // Outside panel 4 composing is finished and cleared; on panel 4 it is
                        // kept.
                        if (this.keyboardState.mapModeToType(InputModeType.Input_Panel)
                                != 4) {
                            this.imeCallback.finishComposingText();
                            this.imeCallback.clearComposingText();
                        }
                        this.keyboardState.closePanel();
                        this.imeCallback.resumeDisplay();
                    }
                    break;
                    case -1008:
                        // The candidates key: the expanded candidates (input state 4) and, pressed
                        // there, the strip again (state 3). A chosen word ends state 4 as well.
                        if (this.keyboardState.mapModeToType(InputModeType.Input_State) == 4) {
                            this.keyboardState.enterPanel((byte) 3);
                        } else {
                            this.imeCallback.showInputMenu();
                        }
                        break;
                    case -1009: {
                        Intent intent = new Intent("com.iflytek.inputmethod.action.on.finish.inputview");
                        this.context.sendBroadcast(intent);
                        this.imeCallback.hideCandidateView();
                    }
                    break;
                    case -1007:
                        // When isEmojiMode and isNumericMode are both true, delete closes a tablet
                        // sub-panel if one is shown and otherwise sends a plain DEL key event.
                        if (this.inputDataProvider.isEmojiMode() && this.inputDataProvider.isNumericMode()) {
                            if (ImeEnvironment.getInstance().isTablet()
                                    && this.keyboardState.isSubPanelShown()) {
                                this.keyboardState.closePanel();
                            } else {
                                this.imeCallback.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                            }
                        } else {
                            PreinputTextSupport listener =
                                    this.inputDataProvider.getPreinputTextSupport();
                            this.keyboardState.setCodeMode((byte) 2);

                            int inputType = this.inputDataProvider.getInputFlags();

                            // Editor text is deleted directly only in preinput layout 2 and never
                            // for word types 4194304 or 2097152.
                            boolean deleteSurround1 = false;
                            if ((inputType & 0xf00000) == 4194304
                                        || (inputType & 0xf00000) == 2097152) {
                                deleteSurround1 = false;
                            } else if (this.keyboardState.isPreinputMode()
                                    && this.keyboardState.mapModeToType(InputModeType.Input_Layout)
                                    == 2) {
                                deleteSurround1 = true;
                            }

                            // deleteOne returns a mode that is read as follows: 0 means the editor
                            // character itself is deleted, and 1 means the remaining committed
                            // text is rewritten before the cursor.
                            int mode = this.inputDataProvider.deleteOne();
                            switch (listener) {
                                case DEFAULT:
                                {
                                    if (mode == 0 && deleteSurround1) {
                                        // The pending offset of 1 is added before the DEL event so
                                        // the lost character is counted first.
                                        this.imeCallback.addPendingOffset(1);
                                        this.imeCallback.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                                    } else if (mode == 1 && deleteSurround1) {
                                        String pText = this.inputDataProvider.getCommittedText();
                                        if (pText != null) {
                                            this.replaceTextBeforeCursor(pText,
                                                    pText.length());
                                        }
                                    } else {
                                        // Other cases finish composing, and word type 4194304 also
                                        // drops its learn points.
                                        if ((inputType & 0xf00000) == 4194304) {
                                            this.imeCallback.clearHcrLearnPoints();
                                        }

                                        this.imeCallback.finishComposingText();

                                    }
                                }
                                break;
                                case NONSUPPORT:
                                    this.imeCallback.finishComposingText();
                                    break;
                                case SUPPORT:
                                {
                                    if (mode == 0 && deleteSurround1) {
                                        this.imeCallback.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                                    } else if (mode == 1
                                            && deleteSurround1) {
                                        String txt = this.inputDataProvider.getCommittedText();
                                        this.imeCallback.setCurrentInput(txt,
                                                1179648);
                                    }
                                }
                                break;
                                default:
                                    break;
                            }

                            // Word type 4194304 always gets one more DEL event here, whatever the
                            // support mode.
                            if ((inputType & 0xf00000) == 4194304) {
                                this.imeCallback.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                            }
                            if (this.inputDataProvider.isNumericMode()) {
                                this.imeCallback.resetDecodeState();
                            }
                            if (this.inputDataProvider.isEmojiMode()) {
                                finishSession = true;
                            }
                        }

                        InputLog.input(-1007, 33);
                        if (finishSession) {
                            InputLog.finishSession();
                        }
                        break;
                    case -1006:
                        this.imeCallback.startIntent(SettingClassFinderHolder.getFinder()
                                .getSettingIntent(-37, context));
                        this.imeCallback.hideCandidateView();
                        break;
                    case -1005:
                        this.handleDirection(Direction.DOWN);
                        break;
                    case -1004:
                        this.handleDirection(Direction.UP);
                        break;
                    case -1003:
                        this.handleDirection(Direction.RIGHT);
                        break;
                    case -1002:
                        this.handleDirection(Direction.LEFT);
                        break;
                    // Enter key. In non-numeric mode a preedit text is committed with the input
                    // flags.
                    case -1001: {
                        if (!this.inputDataProvider.isNumericMode()) {
                            int type = this.inputDataProvider.getInputFlags();
                            String text = this.inputDataProvider.getPreeditText();

                            byte layoutType = this.keyboardState.mapModeToType(InputModeType.Input_Layout);
                            byte layoutMethod = this.keyboardState.mapModeToType(InputModeType.Input_Method);

                            // With no preedit text, the input text is handled only in layout 2
                            // with method 1 or 4, or on a tablet; any other combination does
                            // nothing. The text is taken before the provider is reset.
                            if (text == null) {
                                if ((layoutType == 2
                                        && (layoutMethod == 1
                                            || layoutMethod == 4))
                                        || ImeEnvironment.getInstance().isTablet()) {
                                    text = this.inputDataProvider.getInputText();
                                    this.inputDataProvider.resetState();
                                    PreinputTextSupport listener
                                            = this.inputDataProvider.getPreinputTextSupport();
                                    switch (listener) {
                                        case DEFAULT:
                                        {
                                            // DEFAULT preinput mode only finishes composing,
                                            // leaving the text shown in place, while outside
                                            // preinput mode the input text is committed.
                                            if (this.keyboardState.isPreinputMode()) {
                                                this.imeCallback.finishComposingText();
                                            } else {
                                                this.imeCallback.commitText(text, type);
                                            }
                                        }
                                        break;
                                        case NONSUPPORT:
                                        {
                                            this.imeCallback.commitText(text, type);
                                        }
                                        break;
                                        case SUPPORT:
                                        {
                                            this.imeCallback.finishComposingText();
                                        }
                                        break;
                                        default:
                                            break;
                                    }
                                }
                            } else {
                                this.imeCallback.commitText(text, type);
                            }
                        } else {
                            // In numeric mode a newline is sent; composing is finished and the
                            // provider reset first unless isEmojiMode is true.
                            if (!this.inputDataProvider.isEmojiMode()) {
                                this.imeCallback.finishComposingText();
                                this.inputDataProvider.resetState();
                            }

                            this.imeCallback.sendNewline();
                        }

                        // Every Enter path is logged as an input, but unlike delete it never ends
                        // the session.
                        InputLog.input(-1001, 33);
                    }
                    break;
                    default:
                        return false;
                }
                // Reached only by keys of the final switch that break. The host is cast to
                // InputMethodController, so a host of another type would throw ClassCastException
                // here.
                this.imeCallback.getSceneGuide().onKey(keyCode, (InputMethodController) this.imeCallback,
                        this.context);
            }

        }
        return handled;
    }
}
