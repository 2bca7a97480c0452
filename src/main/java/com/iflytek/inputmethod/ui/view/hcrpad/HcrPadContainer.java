/*
 * Shows the handwriting pad in a popup window whose content is either an area view built up front
 * or a full-screen view built on first use, as FeatureFlags selects. showHcrPad proceeds only
 * while the current keyboard is composing. When the mode changes it rewires the newly chosen view
 * with the stored decoder, layout config and controller, then shows the popup at the bottom-left
 * once the window token's binder is alive. If the window is not ready it posts message 1 to
 * showHandler after 500 ms, and closeHcrPad clears all pending messages. Attach, detach and
 * visibility callbacks decide between showing and dismissing.
 */
package com.iflytek.inputmethod.ui.view.hcrpad;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.pad.FlyIME;
import com.iflytek.inputmethod.ui.view.keyboard.KeyboardAnimationContainer;
import com.iflytek.inputmethod.ui.view.keyboard.KeyboardContainer;

import unnamed.AreaData;
import unnamed.FeatureFlags;
import unnamed.HcrHandler;
import unnamed.HcrLog;
import unnamed.InputController;
import unnamed.LayoutConfig;

public class HcrPadContainer extends KeyboardAnimationContainer {
    private PopupWindow popupWindow;
    private HcrPadAreaView areaView;
    private HcrPadFullView fullView;
    private LayoutConfig layoutConfig;
    private InputDecode inputDecode;
    private FlyIME flyIme;

    private int retryCount = 0;
    private Handler showHandler = new HcrHandler(this);

    public HcrPadContainer(Context context) {
        super(context);
        areaView = new HcrPadAreaView(context);
        // Width -1 and height -2 are the match-parent and wrap-content layout values; with
        // clipping disabled the popup may extend beyond the screen edges.
        popupWindow = new PopupWindow(areaView, -1, -2);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setClippingEnabled(false);
    }

    /**
     * These static accessors expose the retry counter and the popup to code holding a container
     * reference; setRetryCount returns the value it set.
     */
    public static int setRetryCount(HcrPadContainer container, int retryCount) {
        container.retryCount = retryCount;
        return retryCount;
    }

    public static PopupWindow getPopupWindow(HcrPadContainer container) {
        return container.popupWindow;
    }

    /**
     * Post-increment, so the count before adding one is returned.
     */
    public static int incrementRetryCount(HcrPadContainer container) {
        return container.retryCount++;
    }

    public static int getRetryCount(HcrPadContainer container) {
        return container.retryCount;
    }

    /**
     * The cast assumes the current view is a KeyboardContainer; a missing view counts as not
     * composing.
     */
    private boolean isHcrModeActive() {
        KeyboardContainer keyboard = (KeyboardContainer) getCurrentView();
        return keyboard != null ? keyboard.isComposing() : false;
    }

    public void closeHcrPad() {
        HcrLog.debug("HcrPadContainer", "hcr close");
        dismissHcrPad();
        // Clearing all pending messages stops a scheduled retry from showing the pad again after
        // it was closed.
        showHandler.removeCallbacksAndMessages(null);
    }

    public void setLayoutConfig(LayoutConfig mLayoutConfig) {
        areaView.setLayoutConfig(mLayoutConfig);
        layoutConfig = mLayoutConfig;
    }

    public void setInputDecode(InputDecode mInput) {
        areaView.setInputDecode(mInput);
        inputDecode = mInput;
    }

    public void setFlyIme(FlyIME flyime) {
        flyIme = flyime;
    }

    @Override
    public void initialize(AreaData keyboardMode, InputController keyboardController) {
        areaView.setKeyboardMode(keyboardMode);
        super.initialize(keyboardMode, keyboardController);
    }

    /**
     * Each child is cast to KeyboardContainer before release, so a child of any other type would
     * throw.
     */
    public void destroy() {
        closeHcrPad();
        keyboardController.releaseView(this);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            KeyboardContainer keyboard = (KeyboardContainer) getChildAt(i);
            keyboardController.releaseView(keyboard);
        }
        removeAllViews();
    }

    public void showHcrPad() {
        if (!isHcrModeActive()) {
            HcrLog.warn("HcrPadContainer", "isHcrMode false, so not show hcrpad");
            return;
        }
        keyboardController.onHcrPadShow();
        if (FeatureFlags.isFullScreenHcr()) {
            if (null == fullView) {
                fullView = new HcrPadFullView(getContext());
            }
            // The old view is closed and the popup dismissed before the swap. The full view
            // receives the decoder, layout config and controller only here, and when it is already
            // the content view nothing is rewired.
            if (popupWindow.getContentView() instanceof HcrPadAreaView) {
                if (HcrLog.DEBUG)
                    HcrLog.warn("HcrPadContainer", "show pad is Fullscreen");
                popupWindow.dismiss();
                areaView.closeHcrPad();
                popupWindow.setContentView(fullView);
                fullView.setInputDecode(inputDecode);
                fullView.setLayoutConfig(layoutConfig);
                fullView.setKeyboardMode(keyboardController);
            } else {
                if (HcrLog.DEBUG)
                    HcrLog.warn("HcrPadContainer", "show pad is Fullscreen old is full");
            }

        } else {
            if (popupWindow.getContentView() instanceof HcrPadFullView) {
                if (HcrLog.DEBUG)
                    HcrLog.warn("HcrPadContainer", "show pad is area");
                popupWindow.dismiss();
                fullView.closeHcrPad();
                popupWindow.setContentView(areaView);
                areaView.setInputDecode(inputDecode);
                areaView.setLayoutConfig(layoutConfig);
                areaView.setKeyboardMode(keyboardController);
            } else {
                if (HcrLog.DEBUG)
                    HcrLog.warn("HcrPadContainer", "show pad is area old is area");
            }
        }
        // A hidden, unblocked popup is shown only if this view is shown and its window token's
        // binder is alive. Success cancels any pending retry and zeroes the counter.
        if (popupWindow != null
                && !popupWindow.isShowing()
                && (flyIme == null || !flyIme.isHcrPadBlocked())) {
            if (getWindowToken() == null) {
                if (HcrLog.DEBUG)
                    HcrLog.debug("HcrPadContainer", "showHcrPad step1, isShown " + isShown() + " getWindowToken() is null");
            } else {
                if (HcrLog.DEBUG)
                    HcrLog.debug("HcrPadContainer", "showHcrPad step2, isShown " + isShown() + " windowTokenAlive is " + getWindowToken().isBinderAlive());
            }
            if (isShown()) {
                if (getWindowToken() != null && getWindowToken().isBinderAlive()) {
                    popupWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    showHandler.removeMessages(1);
                    retryCount = 0;
                    if (HcrLog.DEBUG)
                        HcrLog.info("HcrPadContainer", "showHcrPad end, success");
                    return;
                }
            }
        } else if ((popupWindow != null && popupWindow.isShowing())
                || (flyIme != null && flyIme.isHcrPadBlocked())) {
            return;
        }

        // window not ready yet, retry later
        showHandler.removeMessages(1);
        showHandler.sendEmptyMessageDelayed(1, 500);
    }

    public void dismissHcrPad() {
        // Acts only while the popup is showing, so both views are closed and reset() runs only for
        // a pad that was actually up.
        if (popupWindow != null && popupWindow.isShowing()) {
            if (HcrLog.DEBUG)
                HcrLog.debug("HcrPadContainer", "dismiss HCR pad.");
            areaView.closeHcrPad();
            if (fullView != null) {
                fullView.closeHcrPad();
            }
            popupWindow.dismiss();
            reset();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isShown()) {
            if (flyIme != null && flyIme.isInputViewShown()) {
                showHcrPad();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissHcrPad();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The pad is shown only when the window is visible, the keyboard is composing and this
        // view itself is VISIBLE; every other combination dismisses it.
        if (visibility == View.VISIBLE && isHcrModeActive() && getVisibility() == View.VISIBLE) {
            showHcrPad();
        } else {
            dismissHcrPad();
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        if (isHcrModeActive()) {
            showHcrPad();
        } else {
            dismissHcrPad();
        }
    }
}
