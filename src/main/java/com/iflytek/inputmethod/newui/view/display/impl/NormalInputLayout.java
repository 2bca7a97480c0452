/*
 * Hosts an input method's keyboard display: a container view holds a primary keyboard view and a
 * flipper page for a secondary keyboard, both taken from a DualKeyboardLayout cached per layout
 * key. setListener must run first to pick or build the current layout from a LayoutProvider;
 * moveFocus then applies a mode state, swaps the container's child views and decides whether
 * horizontal flings are allowed. Touches arrive through the container's listener at
 * handleTouchEvent, which offers them first to an open candidate popup and then to the gesture
 * detector or the layout. The animation callbacks, backed by AnimationEndTimer, keep a gesture
 * state that swallows touches while a flip runs; most queries delegate to the current layout and
 * return false, null or zero when none is set.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.control.contract.LayoutProvider;
import com.iflytek.inputmethod.newui.entity.data.ActionData;
import com.iflytek.inputmethod.newui.entity.data.AreaEventData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.PanelData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.view.control.impl.DirectionListener;
import com.iflytek.inputmethod.newui.view.control.impl.GestureListener;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.display.InputLayoutContainer;
import com.iflytek.inputmethod.newui.view.display.api.AreaDisplay;
import com.iflytek.inputmethod.newui.view.display.api.ButtonArea;
import com.iflytek.inputmethod.newui.view.display.api.PanelDisplay;
import com.iflytek.inputmethod.newui.view.display.api.Selectable;
import com.iflytek.inputmethod.newui.view.display.api.TouchCallback;
import com.iflytek.inputmethod.newui.view.display.api.TouchTarget;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinStore;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.util.DebugLog;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Normal Input Layout
 */
public class NormalInputLayout implements Animation.AnimationListener, DirectionListener, ButtonArea, Selectable,
        TouchTarget {
    private static final String TAG = NormalInputLayout.class.getSimpleName();

    protected Context context;
    protected ControlPanel listener;

	/**
	 * Last provider given to setListener; moveFocus only rebuilds the flipper page when this is
	 * non-null.
	 */
	protected LayoutProvider currentLayoutData;
	/**
	 * Raw TreeMap from layout key to DualKeyboardLayout; entries outlive layout switches until
	 * resetLayout, so returning to a key reuses the same keyboards.
	 */
	protected Map layoutCache;
    protected KeyboardContainerFlipper flipper;

    /**
     * Set by setListener when the layout came from the cache; moveFocus consumes it once to
     * reapply the skin, then clears it.
     */
    private boolean layoutReused;

	protected DualKeyboardLayout currentLayout;
    private GestureDetector gestureDetector;
    /**
     * True only when a secondary keyboard exists and a skin release event lists both the current
     * mode and layout key; it is the first gate for fling handling in handleTouchEvent.
     */
    private boolean inputModeMatched;
    private CandidatePopupWindow candidatePopup;
    private OverlayView layoutHelper;
    /**
     * Y coordinate in container pixels; only touches below it may be treated as flings.
     */
    private float gestureThreshold;
    private GestureListener gestureListener;
    /**
     * IDLE lets touches through; onAnimationStart sets START, onAnimationEnd moves START to END,
     * and the next DOWN or CANCEL returns END to IDLE.
     */
    private GestureListener.GestureEnum gestureState = GestureListener.GestureEnum.IDLE;
    /**
     * At most one pending timer; each animation start cancels the previous one, and onAnimationEnd
     * cancels and drops it.
     */
    protected CountDownTimer animationTimer;
    protected ImeEnvironment inputManager;
    private FocusController inputController;
    protected InputLayoutContainer container;
    /**
     * Set by setPressed; NormalLayoutTouchListener consumes every touch without handling it while
     * this is true, and handleTouchEvent returns false.
     */
    protected boolean inputLocked;

    public NormalInputLayout(Context context, ControlPanel ime, FocusController controller) {
        this.context = context;
        this.listener = ime;
        this.inputController = controller;

        // Touch routing: the container reports to this object both as touch target and through
        // NormalLayoutTouchListener, which forwards to handleTouch.
        inputManager = ImeEnvironment.getInstance();

        container = new InputLayoutContainer(context);
        container.setTouchTarget(this);
        container.setOnTouchListener(new NormalLayoutTouchListener(this));

        candidatePopup = new CandidatePopupWindow(context, ime);
        candidatePopup.setAnchorView(container);

        // The flipper reports its animation start and end here through the AnimationListener
        // callbacks, which drive gestureState.
        flipper = new KeyboardContainerFlipper(context);
        flipper.setFlipListener(this);

        // Detected directions come back through onDirection(Direction), which turns left and right
        // flings into key codes.
        gestureListener = new GestureListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
        layoutCache = new TreeMap();
        layoutHelper = new OverlayView(context, container);
    }

    /**
     * 是否显示
     */
    @Override
    public final boolean isVisible() {
        return this.currentLayout != null ? this.currentLayout.isVisible() : false;
    }

    /**
     * 重置
     */
    @Override
    public final void reset() {
        if (this.currentLayout != null) {
            this.currentLayout.reset();
        }
    }

    /**
     * 是否是锁定模式
     */
    @Override
    public final boolean isLocked() {
        return this.currentLayout != null ? this.currentLayout.isLocked() : false;
    }

    /**
     * 区域位置和尺寸信息
     */
    @Override
    public final ElementBounds getAreaData() {
        return this.currentLayout != null ? this.currentLayout.getLayoutInfo() : null;
    }

    /**
     * 区域背景边界
     */
    @Override
    public final Rect getBounds() {
        return container.getBounds();
    }

    @Override
    public final StyleData getStyle() {
        if (this.currentLayout != null) {
            return this.currentLayout.getStyleData();
        }
        return null;
    }

    /**
     * 键盘操作状态
     */
    @Override
    public final ModeStateSet getState() {
        return null;
    }

    /**
     * 键盘容器视图
     */
    @Override
    public final View getView() {
        return container;
    }

    /**
     * 创建子区域
     */
    @Override
    public final PanelDisplay createChild(LayoutArea child, ThemeResources style, boolean gravityTop) {
        return null;
    }

    @Override
    public final void setTextSize(int skinTextFont) {
        if (candidatePopup != null) {
            candidatePopup.onWindowFlags(skinTextFont);
        }

        if (this.currentLayout != null) {
            this.currentLayout.setSkin(skinTextFont);
        }
    }

    /**
     * 加载布局数据并切换当前布局
     */
    @Override
    public final void setListener(LayoutProvider layoutProvider) {
		currentLayoutData = layoutProvider;

        // When a layout is already shown, its pages, container children and keyboards are cleared
        // and focus dropped before switching, so no view of the old layout stays attached.
        if (this.currentLayout != null) {
            flipper.clearPages(false);
            container.removeAllViews();
            this.currentLayout.clearKeyboards();
            if (inputController != null) {
                inputController.clearFocus();
            }
        }

        LayoutData layoutData = layoutProvider.getLayoutData();
        ThemeResources skinLayout = layoutProvider.getSkinLayout();

        ElementBounds elementBounds = layoutData.getElementBounds();
        StyleData styleData = layoutData.getStyle();
        int settingLevel = layoutData.getSettingLevel();
        // Style, bounds and orientation are applied to the container before any keyboard is
        // chosen; width and height below come from the same bounds.
        container.applyStyle(styleData, skinLayout, settingLevel, layoutProvider.isLandscape(), elementBounds);

        int layoutHeight = (int) elementBounds.getHeight();
        int layoutWidth = (int) elementBounds.getWidth();
        layoutHelper.setOverlaySize((int) elementBounds.getWidth(), layoutHeight);

        // A zero weight falls back to 0.75; e.g. height 200 and weight 0 give 150, so only the
        // lower quarter accepts flings, while weight 0.5 gives 100.
        gestureThreshold = (layoutData.getWeight() == 0.0F ? 0.75F : layoutData.getWeight()) * layoutHeight;

        // The skin's composing panel for this layout title and screen orientation is resized to
        // the layout and becomes the popup's offset data; when the skin has none, the popup keeps
        // its earlier offsets.
        PanelData pd = SkinManager.getInstance().getSkinStore().getComposing(layoutData.getTitle(), inputManager.isScreenLandscape());
        if (pd != null) {
               pd.setSize(layoutWidth, layoutHeight, inputManager.isScreenLandscape());
            candidatePopup.setOffsetData(pd);
        }

        String layoutKey = layoutData.getKey();
		// Cache hit keeps the layout's existing view data; only a newly built layout gets
		// setViewData with this provider before being stored under the key.
		currentLayout = (DualKeyboardLayout) layoutCache.get(layoutKey);
		if (currentLayout == null) {
			currentLayout = new DualKeyboardLayout(context, listener, inputController);
            currentLayout.setViewData(layoutProvider);
			layoutCache.put(layoutKey, currentLayout);
            layoutReused = false;
        } else {
            layoutReused = true;
        }
    }

    /**
     * 按方向移动
     */
    @Override
    public final void onDirection(OnKeyActionListener.Direction direction, int extra) {
        if (this.currentLayout != null) {
            this.currentLayout.dispatchDirection(direction, extra);
        }

    }

    @Override
    public final void setCallback(TouchCallback callback) {}

    @Override
    public final void addChild(AreaDisplay areaDisplay) {

    }

    /**
     * 键盘对象选中触发
     */
    @Override
    public final void setSelected(boolean selected) {
        if (selected) {
            candidatePopup.refreshIfShowing();
        }
    }

    /**
     * 设置输入模式
     */
    @Override
    public final boolean moveFocus(ModeState modeState, OnKeyActionListener.Direction direction, boolean z2) {
        // Returns false only when setListener has not yet chosen a layout; every other path
        // returns true.
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "InputLayoutNormal setInputMode begin = " + System.currentTimeMillis());
        }

        if (this.currentLayout == null) {
            return false;
        }

        boolean isPrimaryChanged = false;
        boolean isSecondaryChanged = false;
        // The managers are captured before setInputMode so they can be compared by identity with
        // the ones chosen for the new mode.
        AreaDisplayManager primaryManager = this.currentLayout.getPrimaryKeyboard();
        AreaDisplayManager secondaryManager = this.currentLayout.getSecondaryKeyboard();

        this.currentLayout.setInputMode(modeState);

        if (layoutReused) {
            // A cached layout gets its skin reapplied once with -1 on the first mode change after
            // reuse.
            this.currentLayout.setSkin(-1);
            layoutReused = false;
        }

        AreaDisplayManager candidatePrimaryMineger = this.currentLayout.getPrimaryKeyboard();
        // Primary swap: the old view is detached and its manager released and reset before the new
        // view is attached; isPrimaryChanged turns true only when a new view was added.
        if (candidatePrimaryMineger != primaryManager) {
            if (primaryManager != null) {
                container.removeView(primaryManager.getContainerView());
                primaryManager.release();
                primaryManager.reset();
            }

            if (candidatePrimaryMineger != null) {
                container.addView(candidatePrimaryMineger.getContainerView());
                isPrimaryChanged = true;
            }
        }

        AreaDisplayManager candidateSecondaryMineger = this.currentLayout.getSecondaryKeyboard();
        LayoutData candidateLayoutData = this.currentLayout.getLayoutData();
        SkinStore skinStore = SkinManager.getInstance().getSkinStore();
        if (skinStore != null) {
            AreaEventData areaEventData = skinStore.getIndexData(inputManager.isScreenLandscape());
            // Recomputed on every call that has a skin store; when getSkinStore returns null the
            // flag keeps its previous value.
            inputModeMatched = false;
            // 当前输入模式和布局是否匹配皮肤中的事件配置
            if (candidateSecondaryMineger != null && areaEventData != null) {
                String layoutName = candidateLayoutData.getKey();
                Iterator iterator = areaEventData.getReleaseEvents().iterator();

                while (iterator.hasNext()) {
                    ActionData actionData = (ActionData) iterator.next();
                    // A match needs one action whose states contain the mode and whose texts
                    // contain the layout key; the loop stops at the first match.
                    if (actionData.getState().contains(modeState) && actionData.getTexts().contains(layoutName)) {
                        inputModeMatched = true;
                        break;
                    }
                }
            }
        }

        // Secondary swap: with no previous secondary the flipper view is added to the container,
        // otherwise the old manager is only released and reset and the flipper view stays.
        if (candidateSecondaryMineger != secondaryManager) {
            if (secondaryManager == null) {
                container.addView(this.flipper.getView());
                isSecondaryChanged = true;
            } else {
                secondaryManager.release();
                secondaryManager.reset();
            }

            // The flipper is rebuilt with a single page keyed by the layout key, styled from the
            // keyboard's bounds, then flipped in the requested direction, which starts its
            // animation callbacks.
            if (candidateSecondaryMineger != null && this.currentLayoutData != null) {
                String layoutKey = candidateLayoutData.getKey();
                KeyboardData keyboardData = candidateSecondaryMineger.getKeyboard();
                this.flipper.finishFlip();
                this.flipper.clearPages(z2);
                flipper.applyStyle(keyboardData.getStyle(), null, 0, false, keyboardData.getElementBounds());
                flipper.addPage(layoutKey, candidateSecondaryMineger.getContainerView());
                flipper.flip(direction);
            } else {
                // Without a new secondary keyboard the flipper view leaves the container.
                container.removeView(flipper.getView());
            }
        }

        // The overlay is refreshed only when a new primary view or the flipper view was added.
        if (isPrimaryChanged || isSecondaryChanged) {
            layoutHelper.refreshOverlay();
        }

        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "InputLayoutNormal setInputMode end = " + System.currentTimeMillis());
        }

        return true;
    }

    /**
     * 左右滑动时发送对应按键
     */
    @Override
    public final boolean onDirection(OnKeyActionListener.Direction direction) {
        // Left and right flings first clear touch state in the layout, then send their key code
        // with value 1; any other direction returns false so the caller treats it as unhandled.
        boolean handled = true;
        switch (direction) {
            case RIGHT:
                this.release();
                this.listener.sendKeyCode(-1013, 1);
                break;
            case LEFT:
                this.release();
                this.listener.sendKeyCode(-1012, 1);
                break;
            default:
                handled = false;
        }

        return handled;
    }

    /**
     * 该区域是否可移动
     */
    @Override
    public final boolean canMove(OnKeyActionListener.Direction direction, RectF newBounds) {
        return this.currentLayout != null ? this.currentLayout.canMove(direction, newBounds) : false;
    }

    /**
     * 能否移动到下一个区域
     */
    @Override
    public final boolean canMoveTo(OnKeyActionListener.Direction direction) {
        return this.currentLayout != null ? this.currentLayout.canMoveTo(direction) : false;
    }

    /**
     * 当前布局名称
     */
    @Override
    public final String getLabel() {
        return this.currentLayout != null ? this.currentLayout.getLayoutName() : null;
    }

    @Override
    public final void removeChild(AreaDisplay areaDisplay) {

    }

    /**
     * 设置触摸锁定状态
     */
    @Override
    public final void setPressed(boolean pressed) {
        // One flag feeds three places: the touch listener's bypass, the container's locked state
        // and the layout's setEnabled.
        this.inputLocked = pressed;
        if (this.container != null) {
            this.container.setLocked(pressed);
        }

        if (this.currentLayout != null) {
            this.currentLayout.setEnabled(pressed);
        }

    }

    /**
     * 是否是此key event
     */
    @Override
    public final boolean isKeyCode(int keyCode) {
        return this.currentLayout != null ? this.currentLayout.triggerKey(keyCode) : false;
    }

    @Override
    public final void clearState() {
        if (this.currentLayout != null) {
            this.currentLayout.clearTouch();
        }
    }

    @Override
    public final void showPopup() {
        if (this.currentLayout != null) {
            this.currentLayout.endTouch();
        }
    }

    /**
     * 处理触摸事件
     */
    public final boolean handleTouchEvent(MotionEvent motionEvent) {
        boolean ret;
        // Without a current layout, or while input is locked, the event is reported as not
        // handled.
        if (currentLayout != null && !inputLocked) {
            int action = motionEvent.getAction();
            if (DebugLog.isDebugLogging()) {
                DebugLog.d(TAG, "mGestureDetectorResponse = " + gestureState + ", action = " + action);
            }

            // recovery switch to be idle mode after fling animation finished
            if (gestureState == GestureListener.GestureEnum.END
                    && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL)) {
                gestureState = GestureListener.GestureEnum.IDLE;
            }

            // While a flip is running (START) or its gesture has not ended (END), events are
            // consumed without reaching the layout.
            if (gestureState != GestureListener.GestureEnum.IDLE) {
                ret = true;
            } else {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // The popup is tested in screen coordinates because it lives outside the
                // container; e.g. raw point (300, 50) with composing bounds left 100 and top 20
                // becomes (200, 30) for the popup.
                if (candidatePopup.isShowing()) {
                    float globalX = motionEvent.getRawX();
                    float globalY = motionEvent.getRawY();
                    if (candidatePopup.containsPoint(globalX, globalY)) {
                        Rect bounds = candidatePopup.getComposingBounds();
                        if (bounds != null) {
                            motionEvent.setLocation(globalX - bounds.left, globalY - bounds.top);
                            if (candidatePopup.handleTouch(motionEvent)) {
                                return true;
                            }
                            // If the popup did not consume the event, the original container
                            // coordinates are restored before the layout sees it.
                            motionEvent.setLocation(x, y);
                        }
                    } else {
                        // A touch outside the popup clears its composing content and still
                        // proceeds to the keyboard.
                        candidatePopup.clearComposing();
                    }
                }

                // Conditions short-circuit in order, so scrollBy and the detector run only when a
                // fling is allowed and the point is below the threshold; whenever any test fails
                // the layout handles the event instead.
                if (inputModeMatched && currentLayout.scrollBy(x) && y > gestureThreshold && gestureDetector != null && gestureDetector.onTouchEvent(motionEvent)) {
                    ret = true;
                } else {
                    ret = currentLayout.onTouchEvent(motionEvent);
                }
            }
        } else {
            ret = false;
        }

        return ret;
    }

    @Override
    public final void hidePopup() {
        if (this.currentLayout != null) {
            this.currentLayout.refresh();
        }
    }

    @Override
    public boolean handleTouch(MotionEvent motionEvent) {
        return this.handleTouchEvent(motionEvent);
    }

    /**
     * 清空布局缓存
     */
    @Override
    public final void resetLayout() {
        // The current layout reference is kept, so only the next setListener call builds a fresh
        // layout for its key.
        this.layoutCache.clear();
    }

    /**
     * 释放触摸并关闭候选窗口
     */
    @Override
    public final void refresh() {
        // Clears layout touch state, then closes the candidate popup.
        this.release();
        this.candidatePopup.dismiss();
    }

    /**
     * 文字区域宽度
     */
    @Override
    public final float getTextWidth() {
        return this.container.getContainerWidth();
    }

    /**
     * 文字区域高
     */
    @Override
    public final float getTextHeight() {
        return this.container.getContainerHeight();
    }

    @Override
    public void release() {
        if (this.currentLayout != null) {
            this.currentLayout.clearTouch();
        }
    }

    /**
     * padding x轴
     */
    @Override
    public final float getPaddingX() {
        return this.currentLayout != null ? this.currentLayout.getSecondaryHeight() : 0.0F;
    }

    /**
     * padding y轴
     */
    @Override
    public final float getPaddingY() {
        return this.currentLayout != null ? this.currentLayout.getPrimaryHeight() : 0.0F;
    }

    /**
     * 动画监听
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Acting only in START makes the second end signal (from the real animation or from the
        // timer, whichever comes later) do nothing.
        if (this.gestureState == GestureListener.GestureEnum.START) {
            this.gestureState = GestureListener.GestureEnum.END;
            this.gestureListener.reset();
            if (this.animationTimer != null) {
                this.animationTimer.cancel();
                this.animationTimer = null;
            }
        }

    }

    /**
     * do nothing
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Touches are swallowed from here until the end signal; the timer is a second source for
        // that signal.
        this.gestureState = GestureListener.GestureEnum.START;
        long duration = animation.getDuration();
        if (this.animationTimer != null) {
            this.animationTimer.cancel();
            this.animationTimer = null;
        }

        // Interval equal to duration means no useful ticks; e.g. a 300 ms animation finishes the
        // timer after about 300 ms and calls onAnimationEnd(null) if the animation has not ended
        // yet.
        this.animationTimer = new AnimationEndTimer(this, duration, duration);
        this.animationTimer.start();

        // Pending touch state in the layout is cleared so no key stays pressed while the keyboard
        // flips.
        this.release();
    }

    @Override
    public final boolean isActive() {
        return this.currentLayout != null ? this.currentLayout.isActive() : false;
    }

    @Override
    public final AreaDisplay getAreaDisplay() {
        return this.currentLayout != null ? this.currentLayout.getAreaDisplay() : null;
    }
}
