package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.StyleRes;
import com.iflytek.inputmethod.newui.view.display.MagnifierView;

/**
 * Floats a MagnifierView over an anchor view. showMagnifier records the position and content but
 * shows nothing by itself. refresh, called afterward, shows the popup the first time, or moves it
 * when the position changed, and only while the anchor is shown with a live window token.
 * lastLocation holds where the popup was last placed, so repeated refreshes at the same spot do no
 * work. setAnchorView must be called before refresh can show anything.
 */
public final class MagnifierPopup extends PopupWindow
{
    
    
    public MagnifierPopup(final Context context) {
        super(context);
        // The popup takes no touches, may extend past screen edges, has no background, and uses
        // input method mode 2, INPUT_METHOD_NOT_NEEDED.
        this.setTouchable(false);
        this.setClippingEnabled(false);
        this.setBackgroundDrawable((Drawable)null);
        this.setInputMethodMode(2);
        // Both arrays hold x then y.
        this.anchorLocation = new int[2];
        this.lastLocation = new int[2];
        this.magnifierView = new MagnifierView(context);
        this.setAnimationStyle(StyleRes.MagnifierAnimation);
        this.setContentView((View)this.magnifierView);
    }
    
    
    public final void refresh() {
        // b records whether the anchor can host a popup. Android rejects showing a window on a
        // missing or dead window token with BadTokenException.
        boolean b = true;
        if (this.anchorView == null) {
            b = false;
        }
        else if (!this.anchorView.isShown()) {
            b = false;
        }
        else {
            final IBinder windowToken = this.anchorView.getWindowToken();
            if (windowToken == null) {
                b = false;
            }
            else if (!windowToken.isBinderAlive()) {
                b = false;
            }
        }
        if (b) {
            if (!this.isShowing()) {
                final int b2 = this.magnifierView.getPopupHeight();
                // A zero popup height means no content yet, so nothing is shown.
                if (b2 > 0) {
                    this.setWidth(this.magnifierView.getPopupWidth());
                    this.setHeight(b2);
                    // Gravity 51 is TOP|LEFT, so the anchor location is measured from the window's
                    // top-left corner.
                    this.showAtLocation(this.anchorView, 51, this.anchorLocation[0], this.anchorLocation[1]);
                    this.lastLocation[0] = this.anchorLocation[0];
                    this.lastLocation[1] = this.anchorLocation[1];
                    this.magnifierView.setVisibility(View.VISIBLE);
                    this.magnifierView.invalidate();
                }
            }
            else {
                final int measuredWidth = this.magnifierView.getMeasuredWidth();
                final int measuredHeight = this.magnifierView.getMeasuredHeight();
                // An already showing popup is moved only when the location changed, and keeps its
                // measured size.
                if (this.anchorLocation[0] != this.lastLocation[0] || this.anchorLocation[1] != this.lastLocation[1]) {
                    this.update(this.anchorLocation[0], this.anchorLocation[1], measuredWidth, measuredHeight);
                    this.lastLocation[0] = this.anchorLocation[0];
                    this.lastLocation[1] = this.anchorLocation[1];
                    this.magnifierView.setVisibility(View.VISIBLE);
                    this.magnifierView.invalidate();
                }
            }
        }
    }
    
    public final void showMagnifier(final int n, final int n2, final Bitmap bitmap, final int[] anchorLocation, final int n3, final int n4, final Rect rect) {
        // The caller's coordinates are copied, so later changes to that array do not move the
        // popup.
        this.anchorLocation[0] = anchorLocation[0];
        this.anchorLocation[1] = anchorLocation[1];
        this.magnifierView.setContent(n, n2, bitmap, n3, n4, rect);
    }
    
    public final void setAnchorView(final View anchorView) {
        this.anchorView = anchorView;
    }
    
    @Override
    public final int getHeight() {
        // Width and height always come from the magnifier view, not from values set on the window.
        return this.magnifierView.getPopupHeight();
    }
    
    @Override
    public final int getWidth() {
        return this.magnifierView.getPopupWidth();
    }
    
    private View anchorView;
    private int[] anchorLocation;
    private int[] lastLocation;
    private MagnifierView magnifierView;
}
