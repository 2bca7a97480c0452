/*
 * Lets engine code act on the running input method without holding the service itself. Text
 * reaches the editor through commitText, finishComposingAndCommit and setCurrentInput, or directly
 * through the InputConnection. Dialogs and TypePopupWindow popups are shown through several
 * variants that differ in anchoring, offsets, focusability and cancelability. getProcessor returns
 * the ImeInputController, which in turn hands out a CandidateController, so callers reach the
 * processor through the host. Some calls, such as addPendingOffset, clearPendingOffset,
 * getWritingArea and resetDecodeState, are declared on both this host and the processor.
 */
package com.iflytek.inputmethod.process.interfaces;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.download.DownloadCallback;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.control.impl.InputLayoutController;
import com.iflytek.inputmethod.newui.view.display.api.LayoutMetrics;
import com.iflytek.inputmethod.process.impl.DecodeHelperImpl;
import com.iflytek.inputmethod.sceneguide.SceneGuideManager;
import com.iflytek.util.TypePopupWindow;

import java.util.ArrayList;

/**
 * Services the input-method window offers to the rest of the engine: dialogs, popups, toasts and
 * tips, keyboard visibility and geometry, the composing and committed text, and the Android
 * InputMethodService with its EditorInfo and InputConnection. It extends LayoutMetrics, so the same host also answers
 * layout size queries.
 */
public abstract interface ImeWindowHost extends LayoutMetrics {
	void hideCandidateView();
	
	void dismissPopupWindow();
	
	boolean isInputViewShown();

    boolean dismissShowingDialog();
	
	void showInputMenu();

    void showDialog(Dialog dialog);

    /**
     * Like showDialog, but takes an explicit flag for whether the dialog can be cancelled.
     */
    void showCancelableDialog(Dialog dialog, boolean canCancel);

    void startIntent(Intent intent);

    /**
     * showPopupAt takes a mode and showPopupWithOffset takes pixel offsets, while the two
     * showPopupWindow forms take an anchor view, a gravity and a position.
     */
    void showPopupAt(TypePopupWindow window, int mode);

    void showPopupWithOffset(TypePopupWindow window, int xOffset, int yOffset);

    void disableTouchAndAnimate();

    void dismissDialog();

    DownloadCallback getDownloadManager();

    boolean restartCandidatesView();

    /**
     * Starts an activity by class without a Context argument, unlike
     * ActivityLauncher.launchActivity.
     */
    void startActivityOfClass(Class cls);

    void commitText(String text);

    /**
     * An overload of commitText with an int flags argument; finishComposingAndCommit and
     * setCurrentInput use the same text-plus-flags pairing.
     */
    void commitText(String text, int flags);

    void showPopupWindow(View parent, TypePopupWindow window, int gravity, int x, int y);

    void showFocusablePopupWindow(View parent, TypePopupWindow window, int gravity, int x, int y, boolean isClippedToScreen);
    
    void showSmsList(ArrayList smsList);
    
    boolean checkPreinputType(DecodeHelperImpl.PreinputType localWorld);
    
    boolean isMenuWindowShowing(TypePopupWindow.MenuWindowType menuWindowType);
        
    boolean isOnlineRecognize();
    
    void hideSoftKeyboard();

    void clearPendingOffset();

    Rect getWritingArea();
    
    void clearHcrLearnPoints();

    SceneGuideManager getSceneGuide();

	void showTip(String tip);
	void finishComposingAndCommit(String text, int flags);

    
    /**
     * A tip overload that takes a resource id instead of literal text.
     */
    void showTip(int resId);

    InputController getModeController();

    void startActivityForAction(String action);
	void setCurrentInput(String text, int flags);
	
	void clearMetaKeyStates(int states);
	
	void addPendingOffset(int offset);

	boolean canHandleBack();
    ImeInputController getProcessor();

    Context getContext();

    void updateInputLayout();

    void sendNewline();

    void clearComposingText();

    void finishComposingText();

    void deleteAllText();

    void resetDecodeState();
    
    View getRootView();
    
	EditorInfo getEditorInfo();

	void sendDownUpKeyEvents(int keyCode);

	String getCurrentLayoutName();

    InputConnection getInputConnection();
    
    InputMethodService getInputMethodService();
    
    InputLayoutController getKeyboardView();
    boolean isNoDialogOrPopupShowing();
    
    void showOtherImeDialog();

	void showImeDialog();

	void learnCharacter(String text);

	void restartDisplay();

	void resumeDisplay();

	String getComposingText();

	void sendCommand(String command);
}
