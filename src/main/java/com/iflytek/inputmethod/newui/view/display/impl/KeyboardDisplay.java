/*
 * Combines a main keyboard display and an optional auxiliary area display in one
 * InputDisplayContainer view, and forwards most calls to the main display. The constructor picks
 * the main display implementation once, based on platform and SDK level. setListener rebuilds the
 * layout from a LayoutProvider, decides whether the auxiliary display exists, and keeps the
 * provider; moveFocus later reads it, so setListener must come first. handleTouch sends each event
 * to the area that contains it, or else to the nearer one, shifting coordinates into that area's
 * frame. The InputDisplay methods at the end are renamed entry points onto the ButtonArea methods.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.control.contract.LayoutProvider;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.data.KeyboardLayout;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.LayoutData.HcrSupport;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;
import com.iflytek.inputmethod.newui.view.display.InputDisplayContainer;
import com.iflytek.inputmethod.newui.view.display.api.AreaDisplay;
import com.iflytek.inputmethod.newui.view.display.api.AuxDisplay;
import com.iflytek.inputmethod.newui.view.display.api.ButtonArea;
import com.iflytek.inputmethod.newui.view.display.api.InputDisplay;
import com.iflytek.inputmethod.newui.view.display.api.Selectable;
import com.iflytek.inputmethod.newui.view.display.api.TouchCallback;
import com.iflytek.inputmethod.newui.view.display.api.TouchTarget;
import com.iflytek.inputmethod.newui.view.skin.SkinLayoutUtils;
import com.iflytek.inputmethod.pad.AppPlatform;
import com.iflytek.inputmethod.process.ImeEnvironment;

public final class KeyboardDisplay implements ButtonArea, TouchTarget, Selectable, InputDisplay {
    /**
     * Set once in the constructor and never reassigned.
     */
    private ButtonArea mainDisplay;
    /**
     * The area that received the previous touch; it is released when a later touch goes to a
     * different area.
     */
    private AreaDisplay activeDisplay;
    /**
     * Exists only while the current bundle has a nonzero last-hand value and keyboard data; it is
     * null otherwise.
     */
    private AreaDisplayManager auxDisplay;

    // extra components
    private InputDisplayContainer container;

    // "listeners"
    private TouchCallback displayListener;

    // "parent" references
    private ControlPanel uiCallback;
    private FocusController controlHost;
    private Context context;

    // state maintenance
    private LayoutProvider controller;

    /**
     * Starts at -1, so the first setListener call adds the child views unless the bundle itself
     * reports -1.
     */
    private int lastLayoutType;

    /**
     * Package-private so DisplayTouchListener can read it; setTouchBlocked writes it.
     */
    boolean touchBlocked;

    public KeyboardDisplay(Context context, ControlPanel uiCallback, FocusController controlHost) {
        this.context = context;
        this.uiCallback = uiCallback;
        this.controlHost = controlHost;

        this.lastLayoutType = -1;

        // Pads get the animating display. Other devices get one by SDK level: below 5 the
        // single-touch layout, 5 to 7 the bit-mask multi-touch display, and 8 or higher the modern
        // one. SDK 7, for example, gives MultiTouchDisplay.
        if (AppPlatform.isPad()) {
            this.mainDisplay = new AnimatingTouchDisplay(context, uiCallback, controlHost);
        } else {
            ImeEnvironment env = ImeEnvironment.getInstance();
            int sdkVersion = env.getSdkVersion();
            if (sdkVersion < 5) {
                this.mainDisplay = new NormalInputLayout(context, uiCallback, controlHost);
            } else if (sdkVersion < 8) {
                this.mainDisplay = new MultiTouchDisplay(context, uiCallback, controlHost);
            } else {
                this.mainDisplay = new ModernMultiTouchDisplay(context, uiCallback,
                        controlHost);
            }
        }

        // The container is the view returned by getView, and its touch listener feeds handleTouch.
        container = new InputDisplayContainer(this.context);
        container.setDisplayOwner(this);
        container.setOnTouchListener(new DisplayTouchListener(this));
    }

    @Override
    public final boolean isVisible() {
        return mainDisplay.isVisible();
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final ElementBounds getAreaData() {
        return null;
    }

    @Override
    public final AreaDisplay getAreaDisplay() {
        return null;
    }

    @Override
    public final Rect getBounds() {
        return container.getBounds();
    }

    @Override
    public final StyleData getStyle() {
        return null;
    }

    @Override
    public final ModeStateSet getState() {
        return null;
    }

    @Override
    public final View getView() {
        return container;
    }

    @Override
    public final AreaDisplay createChild(LayoutArea area, ThemeResources resources, boolean dimension) {
        return null;
    }

    @Override
    public final void setTextSize(int size) {
        mainDisplay.setTextSize(size);
    }

    @Override
    public final void setListener(final LayoutProvider controller) {
        // The bundle is rebuilt first, and its style and area are applied to the container before
        // the children are set up.
        KeyboardLayout bundle = controller.rebuildBundle();
        container.applyStyle(bundle.getStyle(), null, 0, false, bundle.getArea());

        KeyboardData keyboard = bundle.getKeyboardData();
        int layoutType = bundle.getLastHand();
        // A nonzero layout type with keyboard data keeps or creates the auxiliary display; an
        // existing instance is reused and only receives the new keyboard.
        if (layoutType != 0 && keyboard != null) {
            if (auxDisplay == null) {
                auxDisplay = new AreaDisplayManager(context, uiCallback, controlHost);
            }
            auxDisplay.setKeyboard(keyboard, controller.getSkinLayout(), null, false);
        } else {
            auxDisplay = null;
        }

        mainDisplay.setListener(controller);

        // Child views are rebuilt only when the layout type changes. A call with the same type
        // keeps the current views, which still hold the same main display and the reused auxiliary
        // one.
        if (lastLayoutType != layoutType) {
            if (container != null) {
                container.removeAllViews();
            }
            container.addView(mainDisplay.getView());

            if (auxDisplay != null) {
                container.addView(auxDisplay.getContainerView());
            }
        }

        lastLayoutType = layoutType;

        // Kept for moveFocus, which reads layout data and the current bundle from it.
        this.controller = controller;
    }

    @Override
    public final void onDirection(Direction dir, int group) {
        mainDisplay.onDirection(dir, group);
    }

    @Override
    public final void addChild(AreaDisplay child) {
    }

    @Override
    public final void setCallback(TouchCallback callback) {
        displayListener = callback;
        // The callback receives this display as its touch target; passing null throws a
        // NullPointerException here.
        displayListener.setTouchTarget(this);
    }

    @Override
    public final void setSelected(boolean selected) {
        if (displayListener != null) {
            // Before setCallback has been called, selection changes have no effect.
            displayListener.setEnabled(selected);
        }
    }

    @Override
    public final boolean moveFocus(ModeState controller, Direction direction, boolean onKeyDown) {
        // The main display moves focus first, then the callback receives the HCR support and
        // bounds of the current bundle. This needs setListener to have run, since this.controller
        // would otherwise be null. The result is true in every case.
        mainDisplay.moveFocus(controller, direction, onKeyDown);

        HcrSupport support = this.controller.getLayoutData().getHcrSupport();
        Rect bounds = this.controller.getCurrentBundle().getBounds();

        if (displayListener != null) {
            displayListener.onHcrSupport(support, bounds);
        }

        return true;
    }

    @Override
    public final boolean canMove(Direction dir, RectF focusArea) {
        return false;
    }

    @Override
    public final boolean canMoveTo(Direction dir) {
        return mainDisplay.canMoveTo(dir);
    }

    @Override
    public final String getLabel() {
        return mainDisplay.getLabel();
    }

    @Override
    public final void removeChild(AreaDisplay display) {
    }

    @Override
    public final void setPressed(boolean pressed) {
        mainDisplay.setPressed(pressed);
    }

    @Override
    public final boolean isKeyCode(int focusCode) {
        return mainDisplay.isKeyCode(focusCode);
    }

    @Override
    public final void clearState() {
        mainDisplay.clearState();
    }

    @Override
    public final void showPopup() {
        mainDisplay.showPopup();
    }

    @Override
    public final void hidePopup() {
        mainDisplay.hidePopup();
    }

    @Override
    public final void resetLayout() {
        mainDisplay.resetLayout();
    }

    @Override
    public final void refresh() {
        mainDisplay.refresh();
    }

    @Override
    public final boolean handleTouch(MotionEvent event) {
        // The flag is checked here as well, so direct calls are blocked too and return false.
        if (!touchBlocked) {
            float x = event.getX();
            float y = event.getY();

            AreaDisplay target = null;
            // Routing order: first the auxiliary area if it contains the point, then the main area
            // if it does, then whichever is nearer. Equal distances go to the main display because
            // the comparison is strict, so 10 and 10 picks main.
            if (auxDisplay != null && SkinLayoutUtils.contains(auxDisplay.getAreaData(), x, y)) {
                target = auxDisplay;
            } else {
                if (mainDisplay != null && SkinLayoutUtils.contains(mainDisplay.getAreaData(), x, y)) {
                    target = mainDisplay;
                } else if (auxDisplay != null && mainDisplay != null) {
                    float l1 = SkinLayoutUtils.distanceTo(auxDisplay.getAreaData(), x, y);
                    float l2 = SkinLayoutUtils.distanceTo(mainDisplay.getAreaData(), x, y);
                    target = l1 < l2 ? auxDisplay : mainDisplay;
                } else {
                    // This branch is reached only without an auxiliary display, so the main
                    // display takes the touch even outside its area.
                    if (auxDisplay != null) {
                        target = auxDisplay;
                    } else {
                        target = mainDisplay;
                    }
                }
            }

            // The previous area is released when the touch moves to another one, so it does not
            // keep a pressed state.
            if (activeDisplay != null && activeDisplay != target) {
                activeDisplay.release();
            }

            activeDisplay = target;
            if (activeDisplay != null) {
                Rect bound = activeDisplay.getBounds();
                if (bound != null) {
                    // The event is changed in place into the target's local coordinates; x 300
                    // with bounds left 200 becomes 100. The caller sees the shifted values.
                    event.setLocation(x - bound.left, y - bound.top);
                    return activeDisplay.handleTouch(event);
                }
            }
        }

        // False is returned when blocked or when the target has no bounds.
        return false;
    }

    @Override
    public final void release() {
        mainDisplay.release();
        if (auxDisplay != null) {
            auxDisplay.release();
        }
    }

    @Override
    public final float getTextWidth() {
        return mainDisplay.getTextWidth();
    }

    @Override
    public final float getTextHeight() {
        return mainDisplay.getTextHeight();
    }

    @Override
    public final float getPaddingX() {
        return mainDisplay != null ? mainDisplay.getPaddingX() : 0;
    }

    @Override
    public final float getPaddingY() {
        return mainDisplay != null ? mainDisplay.getPaddingY() : 0;
    }

    // InputDisplay: the calls of the input layout controller, on the display's own methods

    @Override
    public final void setAuxDisplay(AuxDisplay auxDisplay) {
        // The auxiliary display is installed as the touch callback, so it also becomes the
        // receiver of setSelected and onHcrSupport.
        setCallback(auxDisplay);
    }

    @Override
    public final void setLayoutProvider(LayoutProvider provider) {
        setListener(provider);
    }

    @Override
    public final String getLayoutName() {
        return getLabel();
    }

    @Override
    public final void updateState(ModeState modeState, Direction direction, boolean isSwitch) {
        // isSwitch is passed through as the onKeyDown argument.
        moveFocus(modeState, direction, isSwitch);
    }

    @Override
    public final void setDisplayIndex(int index) {
        // The display index is used as the text size.
        setTextSize(index);
    }

    @Override
    public final boolean handleBack(int keyCode) {
        return isKeyCode(keyCode);
    }

    @Override
    public final void moveFocus(Direction direction) {
        // A single move uses 0 as the group; repeatKeyAction passes its count in that slot
        // instead.
        onDirection(direction, 0);
    }

    @Override
    public final void repeatKeyAction(Direction direction, int count) {
        onDirection(direction, count);
    }

    @Override
    public final void show() {
        showPopup();
    }

    @Override
    public final void hide() {
        // hide refreshes the main display rather than hiding its popup; the popup is hidden by
        // resume.
        refresh();
    }

    @Override
    public final void resume() {
        hidePopup();
    }

    @Override
    public final void pause() {
        // Pausing clears the main display's state, and restarting resets its layout.
        clearState();
    }

    @Override
    public final void restart() {
        resetLayout();
    }

    @Override
    public final void setTouchBlocked(boolean blocked) {
        touchBlocked = blocked;
    }

    @Override
    public final float getDisplayWidth() {
        return getTextWidth();
    }

    @Override
    public final float getDisplayHeight() {
        return getTextHeight();
    }

    /**
     * Left and top come from the main display's padding, and are 0 if it is absent.
     */
    @Override
    public final float getDisplayLeft() {
        return getPaddingX();
    }

    @Override
    public final float getDisplayTop() {
        return getPaddingY();
    }
}
