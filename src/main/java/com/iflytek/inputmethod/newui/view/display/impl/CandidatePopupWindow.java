/*
 * Shows the composing view in a popup window placed just above an anchor view and shifted by the
 * area of the current PanelData. updatePopup decides whether the popup may appear: the controller
 * must be active, offset data must be set, and the anchor must be shown with a live window token.
 * The first show measures the composing view and calls showAtLocation. Later calls go through
 * updatePosition, which moves or resizes the window only when the anchor location or the measured
 * height has changed. anchorLocation and lastHeight hold the last placement for that comparison,
 * and updateComposingVisibility shows or hides the composing view and its overlay depending on
 * whether the controller reports any entries.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.PanelData;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlHost;
import com.iflytek.inputmethod.newui.view.display.ComposingView;
import com.iflytek.inputmethod.newui.view.display.api.Refreshable;

/**
 * 承载 composing 视图的浮窗。
 *
 */
public final class CandidatePopupWindow extends PopupWindow implements Refreshable {

    /**
     * Measured height of the composing view at the last placement; updatePosition compares against
     * it to skip window updates that would change nothing.
     */
    private int lastHeight;

    private View anchorView;

    private ControlHost keyboardController;

    private OverlayView layoutHelper;

    private ComposingView composingView;

    private RelativeLayout containerLayout;

    private PanelData offsetData;

    /**
     * 定位信息。
     */
    private int[] anchorLocation;

    /**
     * Each call ends with the popup dismissed and reset, left as it is, shown for the first time,
     * or repositioned. Nothing appears while offsetData is null, because showable only becomes
     * true once it is set.
     */
    private void updatePopup() {
        boolean showable = false;
        // An inactive controller dismisses the popup and clears the composing buffer, the same
        // work the overridden dismiss does.
        if (!keyboardController.isActive()) {
            super.dismiss();
            composingView.reset();
        } else {
            if (offsetData != null) {
                showable = true;
            }
            // Has a valid location,ready to show popup.
            if (anchorView == null) {
                showable = false;

            } else if (!anchorView.isShown()) {
                showable = false;

            } else {
                IBinder token = anchorView.getWindowToken();
                // showAtLocation needs the anchor's window token, so a missing token or one whose
                // binder has died keeps the popup hidden.
                if (token == null || !token.isBinderAlive()) {
                    showable = false;
                }
            }

            if (showable) {
                // 通知composing popup当前的显示状态，避免composing的不一致
                composingView.switchDisplayMode(isShowing());
                if (!isShowing()) {
                    // 触发composing计算大小显示
                    composingView.refreshLayout();
                    int measureHeight = composingView.getMeasuredHeight();
                    // A zero height means the composing view has nothing to show yet; the popup
                    // stays hidden and lastHeight keeps its old value until a later call measures
                    // content.
                    if (measureHeight > 0) {
                        lastHeight = measureHeight;
                        // update width and height
                        setWidth(composingView.getMeasuredWidth());
                        setHeight(measureHeight);
                        // The location is cached so updatePosition can tell later whether the
                        // anchor moved.
                        anchorView.getLocationInWindow(anchorLocation);
                        int x = anchorLocation[0];
                        // The popup sits directly above the anchor before the area offset is
                        // added. For an anchor at (100, 900), a height of 120 and an area offset
                        // of (10, -5), it opens at (110, 775).
                        int y = anchorLocation[1] - measureHeight;
                        // show composing
                        if (offsetData != null) {
                            ElementBounds bound = offsetData.getArea();
                            if (bound != null) {
                                x += bound.getX();
                                y += bound.getY();
                            }
                        }
                        // With TOP|LEFT gravity, x and y count from the top-left of the anchor's
                        // window, matching the getLocationInWindow coordinates.
                        showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, x, y);

                        updateComposingVisibility();
                    }
                } else {
                    updatePosition();
                }
            }
        }
    }

    /**
     * Unlike the first show, this does not measure the composing view itself, so it uses whatever
     * measurement the caller left behind; refreshIfShowing calls refreshLayout first for that
     * reason.
     */
    private void updatePosition() {
        int[] origin = new int[2];
        anchorView.getLocationInWindow(origin);
        int height = composingView.getMeasuredHeight();
        int width = composingView.getMeasuredWidth();
        // update is called only when the anchor moved or the height changed, while lastHeight and
        // the overlay are refreshed on every call.
        if (anchorLocation[0] != origin[0] || anchorLocation[1]
                != origin[1] || height != lastHeight) {
            anchorLocation[0] = origin[0];
            anchorLocation[1] = origin[1];
            int x = anchorLocation[0];
            int y = anchorLocation[1] - height;

            if (offsetData != null) {
                ElementBounds bound = offsetData.getArea();
                if (bound != null) {
                    x += bound.getX();
                    y += bound.getY();
                }
            }
            update(x, y, width, height);
        }
        lastHeight = height;

        updateComposingVisibility();
    }

    private void updateComposingVisibility() {
        // A positive count shows the overlay, sized to the composing drawer width and measured
        // height, together with the composing view. Zero hides both with GONE, so they take no
        // layout space.
        if (keyboardController.getCount() > 0) {
            // 更新composing window
            layoutHelper.setOverlaySize(composingView.getDrawerSize(),
                    composingView.getMeasuredHeight());
            layoutHelper.setOverlayVisibility(View.VISIBLE);
            composingView.setVisibility(View.VISIBLE);
            // 局部窗口更新
            composingView.redraw();
        } else {
            layoutHelper.setOverlayVisibility(View.GONE);
            composingView.setVisibility(View.GONE);
        }
    }

    public void refreshIfShowing() {
        if (isShowing()) {
            composingView.refreshLayout();
            updatePosition();
        }
    }

    /**
     * 根据窗口标志的变化刷新composing。
     */
    public void onWindowFlags(final int flagChanged) {
        // Bit 2 is checked first; bit 0x2000 is only looked at when bit 2 is clear.
        if ((flagChanged & 2) != 0) {
            if (keyboardController.getCount() > 0) {
                updatePopup();
            } else {
                // With no entries, the popup is closed, the composing buffer is cleared and the
                // controller mode is set to -1.
                super.dismiss();
                composingView.reset();
                keyboardController.setMode(-1);
            }
        } else if ((flagChanged & 0x2000) != 0) {
            updatePopup();
        }
    }

    /**
     * The same anchor is handed to the composing view so both use one reference point.
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        composingView.setAnchorView(anchorView);
    }

    public void setOffsetData(final PanelData offset) {
        offsetData = offset;
        composingView.setComposingData(offset);
    }

    /**
     * 判断坐标是否在composing窗口区域内。
     */
    public boolean containsPoint(final float x, final float y) {
        // Hit testing uses the anchor's screen location, unlike placement, which uses window
        // coordinates, so x and y are compared as screen coordinates. anchorView is read without a
        // null check, so setAnchorView must come first.
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int height = composingView.getMeasuredHeight();
        int width = composingView.getMeasuredWidth();
        int offsetX = 0;
        int offsetY = 0;
        if (offsetData != null) {
            ElementBounds bound = offsetData.getArea();
            if (bound != null) {
                offsetX = (int) bound.getX();
                offsetY = (int) bound.getY();
            }
        }
        //composing window
        int left = location[0] + offsetX;
        int right = left + width;
        int top = location[1] + offsetY - height;
        int bottom = location[1] + offsetY;
        // The rectangle is half-open: with left 110 and width 300, x = 110 is inside and x = 410
        // is not.
        return x >= left && x < right && y >= top && y < bottom;
    }

    /**
     * 消费事件。
     */
    public boolean handleTouch(final MotionEvent event) {
        return composingView.onTouchEvent(event);
    }

    public void clearComposing() {
        composingView.redraw();
    }

    /**
     * Returns as a Rect the same screen rectangle that containsPoint tests.
     */
    public Rect getComposingBounds() {
        // Get composing region
        int height = composingView.getMeasuredHeight();
        int width = composingView.getMeasuredWidth();
        Rect result = new Rect();
        // Get anchor location
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int offsetX = 0;
        int offsetY = 0;
        if (offsetData != null) {
            ElementBounds bound = offsetData.getArea();
            if (bound != null) {
                offsetX = (int) bound.getX();
                offsetY = (int) bound.getY();
            }
        }
        //composing window
        result.left = location[0] + offsetX;
        result.right = location[0] + offsetX + width;
        result.top = location[1] + offsetY - height;
        result.bottom = location[1] + offsetY;
        return result;
    }

    /**
     * 构造器。
     */
    public CandidatePopupWindow(Context context, ControlHost controller) {
        super(context);
        setTouchable(true);
        // Clipping is off so the popup may extend beyond the screen edges instead of being pushed
        // back inside.
        setClippingEnabled(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        // INPUT_METHOD_NOT_NEEDED lets the popup ignore the input method and be placed over it.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // anchor view location
        anchorLocation = new int[2];

        keyboardController = controller;

        // create composing view
        composingView = new ComposingView(context, keyboardController, this);

        containerLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLayout.setLayoutParams(layoutParams);
        containerLayout.addView(composingView);
        // use the container as the popup content
        setContentView(containerLayout);
        // The overlay is built on the container that is already the popup content;
        // updateComposingVisibility later resizes and toggles it.
        layoutHelper = new OverlayView(context, containerLayout);
    }

    @Override
    public void refresh() {
        // Only a showing popup is repositioned, and the composing view is not re-measured here.
        if (isShowing()) {
            updatePosition();
        }
    }

    @Override
    public void dismiss() {
        // The composing buffer is reset after the window closes, so a later show starts empty.
        super.dismiss();
        // clear composing buffer
        composingView.reset();
    }
}
