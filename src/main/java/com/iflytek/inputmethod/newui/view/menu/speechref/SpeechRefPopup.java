/*
 * Builds the offline speech reference popup: a TypePopupWindow whose content is a SpeechRefView,
 * wired so that touches on that view dismiss the window. getContentHeight reports the content's
 * height even before the view has been laid out.
 */
package com.iflytek.inputmethod.newui.view.menu.speechref;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;

import com.iflytek.inputmethod.StyleRes;
import com.iflytek.util.TypePopupWindow;
import com.iflytek.util.TypePopupWindow.MenuWindowType;

/**
 * 离线语音参考气泡
 */
public final class SpeechRefPopup {

    TypePopupWindow popupWindow;

    private SpeechRefView speechRefView;

    @SuppressWarnings("deprecation")
    public SpeechRefPopup( Context context) {

        popupWindow = new TypePopupWindow(context);
        speechRefView = new SpeechRefView(context);
        speechRefView.setTouchListener(new PopupOutsideTouchHandler(this));

        popupWindow.setWindowType(MenuWindowType.REF_MENU);
        popupWindow.setWidth( LayoutParams.MATCH_PARENT );
        popupWindow.setHeight( LayoutParams.WRAP_CONTENT );
        popupWindow.setInputMethodMode(TypePopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setBackgroundDrawable(null);
        // The window is not focusable, so showing it does not take focus, and with outside touch
        // enabled, touches beyond it are still reported to the window.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(speechRefView);
        popupWindow.setClippingEnabled(false);

        popupWindow.setAnimationStyle(StyleRes.PopupAnimation);
    }

    public final TypePopupWindow getPopupWindow() {
        return popupWindow;
    }

    public final int getContentHeight() {
        int h = speechRefView.getMeasuredHeight();
        // Before the first layout the measured height is 0, so the view is measured with spec 0
        // (UNSPECIFIED, size 0) and takes its natural height.
        if (h == 0) {
            speechRefView.measure(0, 0);
            h = speechRefView.getMeasuredHeight();
        }

        return h;
    }
}
