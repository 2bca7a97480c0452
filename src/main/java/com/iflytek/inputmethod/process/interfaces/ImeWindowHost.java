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
 * tips, keyboard visibility and geometry, lifecycle callbacks, and the Android InputMethodService
 * with its EditorInfo and InputConnection. It extends LayoutMetrics, so the same host also answers
 * layout size queries.
 */
public abstract interface ImeWindowHost extends LayoutMetrics {
	void hideCandidateView();
	
	void refreshKeyboard();
	
	boolean isInputViewShown();

    boolean isKeyboardVisible();
	
	void showInputMenu();

    void showDialog(Dialog dialog);

    /**
     * Variant of showDialog where the caller decides whether the dialog may be cancelled.
     */
    void showCancelableDialog(Dialog dialog, boolean canCancel);

    void startIntent(Intent intent);

    void showPopupAt(TypePopupWindow window, int mode);

    void showPopupWithOffset(TypePopupWindow window, int xOffset, int yOffset);

    void dismissPopups();

    void dismissDialog();

    DownloadCallback getDownloadManager();

    boolean isFullscreen();

    void startActivityOfClass(Class cls);

    void showToast(String message);

    void showToastWithDuration(String message, int duration);

    void commitText(String text, int flags);

    /**
     * Both of these popup variants anchor to a parent view with a gravity and x/y offsets. The
     * focusable one also takes whether the popup is clipped to the screen.
     */
    void showPopupWindow(View parent, TypePopupWindow window, int gravity, int x, int y);

    void showFocusablePopupWindow(View parent, TypePopupWindow window, int gravity, int x, int y, boolean isClippedToScreen);
    
    void showSmsList(ArrayList smsList);
    
    boolean checkPreinputType(DecodeHelperImpl.PreinputType localWorld);
    
    boolean isMenuWindowShowing(TypePopupWindow.MenuWindowType menuWindowType);
        
    boolean isAutoSwitchEnabled();
    
    void hideSoftKeyboard();

    void showSoftKeyboard();

    int getKeyboardHeight();
    
    Rect getKeyboardRect();
    
    void updateKeyboardLayout();

    SceneGuideManager getSceneGuide();

	void showTip(String tip);
	void showTipWithDuration(String tip, int duration);

    
    void setWindowHeight(int height);

    InputController getCandidateListener();

    void showTitle(String title);
	void showTitleWithDuration(String tip, int duration);
	
	void setInputMode2(int inputMode);
	
	void setCursorPosition(int cursorPosition);

	boolean isKeyboardShown();
    ImeInputController getKeyboardCallback();

    Context getContext();

    void onPause();

    void onShow();

    void onHide();

    void onCreate();

    void onConfigurationChanged();

    void onFinishInput();
    
    View getRootView();
    
	EditorInfo getEditorInfo();

	void setKeyboardMode(int mode);

	String getCurrentPackageName();

    InputConnection getInputConnection();
    
    InputMethodService getInputMethodService();
    
    InputLayoutController getCandidateViewController();
    boolean isSmsMode();
    
    void onInputStarted();

	void onInputFinished();

	void learnCharacter(String text);

	void clearKeyboardState();

	void refreshKeyboardView();

	String getCurrentAreaName();

	void sendCommand(String command);
}
