/*
 * Chooses, builds and shows the keyboard layout for the current input mode. Mode changes arrive
 * through onStateChanged, and direction keys or swipes arrive through onKeyAction. Both look up
 * LayoutData in the skin store for the current orientation and go through loadInputLayout. That
 * method rebuilds the KeyboardLayout with LayoutBuilder only when no bundle exists or the layout
 * tag differs from the current bundle's name, and then passes the mode state on to the keyboard
 * display. The controller keeps the last layout data, mode state and built bundle, and registers
 * itself as the display's LayoutProvider after each build, so the display can read them back or
 * call rebuildBundle. Touch and popup calls go to the popup display that is linked to the keyboard
 * display in the constructor.
 */
package com.iflytek.inputmethod.newui.control.impl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.control.contract.IndexListener;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.control.contract.LayoutProvider;
import com.iflytek.inputmethod.newui.entity.data.ActionData;
import com.iflytek.inputmethod.newui.entity.data.AreaEventData;
import com.iflytek.inputmethod.newui.entity.data.KeyboardLayout;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateListener;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.api.AuxDisplay;
import com.iflytek.inputmethod.newui.view.display.api.InputDisplay;
import com.iflytek.inputmethod.newui.view.display.impl.HcrPopupDisplay;
import com.iflytek.inputmethod.newui.view.display.impl.KeyboardDisplay;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinStore;
import com.iflytek.inputmethod.newui.view.skin.SymbolDataProvider;
import com.iflytek.inputmethod.pad.AppPlatform;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.DirectionKeyListener;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;

/**
 * 输入布局控制器，管理键盘布局的加载、构建和显示.
 *
 */
public class InputLayoutController implements LayoutProvider, IndexListener, ModeStateListener, DirectionKeyListener {
    private static final String TAG = InputLayoutController.class.getSimpleName();

    protected FocusController focusManager;
    private ImeEnvironment imeContext;
    private Context context;

    private InputDisplay keyboardDisplay;
    private ControlPanel viewControl;
    private AuxDisplay touchRouter;

    /**
     * Mode state and layout data from the last applyLayout call; rebuildBundle builds again from
     * exactly these two values.
     */
    private ModeState inputMode;
    private LayoutData layoutData;

    /**
     * Layout built from layoutData. It is null before the first build, after resetLayout, and when
     * updateInputLayout finds no layout; a null bundle makes the next loadInputLayout rebuild even
     * for the same tag.
     */
    private KeyboardLayout currentBundle;
    private LayoutBuilder layoutBuilder;
    /**
     * Set only by forceRefresh and never cleared in this class. While it is true, layouts are
     * built on the custom-size path, and onStateChanged handles state changes even outside soft
     * keyboard mode.
     */
    private boolean pendingRefresh;
    /**
     * Toast returned by DisplayUtils.showToastTip, kept so that it can be passed into the next
     * call.
     */
    private android.widget.Toast toast;
    private InputController inputController;

    /**
     * 构造方法
     *
     * @param context   Context
     * @param extension 输入控制器
     * @param control   控制面板
     * @param focus     焦点管理器
     */
    public InputLayoutController(Context context, InputController extension,
            ControlPanel control, FocusController focus) {
        this.context = context;
        this.pendingRefresh = false;
        this.focusManager = focus;
        this.viewControl = control;
        this.inputController = extension;
        // Each controller has its own builder, and therefore its own cached KeyboardLayout.
        this.layoutBuilder = new LayoutBuilder(context);
        this.imeContext = ImeEnvironment.getInstance();

        // 键盘显示对象
        this.keyboardDisplay = new KeyboardDisplay(context, control, focus);
        // 弹出显示对象
        this.touchRouter = new HcrPopupDisplay(context, control);
        // The popup display is bound to the keyboard display's view, and the keyboard display
        // receives it as its aux display, so each of the two holds a link to the other.
        this.touchRouter.onViewAttached(this.keyboardDisplay.getView());
        this.keyboardDisplay.setAuxDisplay(this.touchRouter);

    }

    /**
     * 获取相邻布局名称
     */
    private String getAdjacentLayoutName(boolean previous) {
        // Finds the layout next to the current one in the skin's index list. It uses the first
        // release event whose state matches the input mode, or the first event when none match. It
        // then looks up the keyboard display's layout name in that event's text list. The result
        // is null when there is no skin store or no index data for the orientation.
        String layoutName = null;
        int targetIndex = 0;

        SkinStore skinStore = SkinManager.getInstance().getSkinStore();
        if (null != skinStore) {
            AreaEventData areaEventData = skinStore.getIndexData(this.imeContext.isScreenLandscape());
            if (null != areaEventData) {
                int index = 0;
                ArrayList<ActionData> availableReleaseData = areaEventData.getReleaseEvents();
                final String currentLayoutName = keyboardDisplay.getLayoutName();
                int size = availableReleaseData.size();
                ModeState modeState = inputController.getInputMode();
                for (index = 0; index < size; index++) {
                    ActionData scrollData = availableReleaseData.get(index);
                    if (scrollData.getState().matches(modeState)) {
                        break;
                    }
                }
                // 没有匹配的模式时使用第一组
                if (index >= size) {
                    index = 0;
                }
                ActionData scrollData = availableReleaseData.get(index);
                ArrayList<String> availableText = scrollData.getTexts();
                int textSize = availableText.size();
                // Example with texts [A, B, C]. Current B gives A when previous is set and C
                // otherwise. Current A with previous set wraps to C. Current C going forward
                // leaves targetIndex at its default 0, which gives A. A name that is not in the
                // list also gives A.
                for (int i = 0; i < textSize; i++) {
                    if (availableText.get(i).equals(currentLayoutName)) {
                        if (previous) {
                            targetIndex = i == 0 ? textSize - 1 : i - 1;
                        } else if (i != textSize - 1) {
                            targetIndex = i + 1;
                        }
                        break;
                    }
                }
                layoutName = (String) scrollData.getTexts().get(targetIndex);
            }
        }

        return layoutName;
    }

    /**
     * 应用布局
     */
    private void applyLayout(LayoutData data, ModeState state) {
        // Stores data and state for a later rebuildBundle. The custom-size flag is set from
        // pendingRefresh before building, so the build follows the latest forceRefresh state.
        this.layoutData = data;
        this.inputMode = state;
        this.layoutBuilder.setCustomSize(this.pendingRefresh);
        this.currentBundle = this.layoutBuilder.buildBundle(data, state);
        this.keyboardDisplay.setLayoutProvider(this);
    }

    /**
     * 加载输入布局并切换
     */
    private void loadInputLayout(LayoutData data, OnKeyActionListener.Direction direction, boolean isSwitch) {
        // Null data means the skin store had no layout; in that case the current bundle and the
        // display state are left as they are.
        if (data == null) {
            return;
        }

        if (DebugLog.isDebugLogging()) {
            DebugLog.i(TAG, "loadInputLayout layout tag : " + data.getTag());
        }

        ModeState modeState = this.inputController.getInputMode();
        boolean needRebuild = false;

        // The control panel receives the panel flag of the current mode on every call, even when
        // no rebuild follows.
        this.viewControl.setMode(modeState.getMode(InputModeType.Input_Panel));

        // A bundle with the same tag as the new data is kept, and only the display state is
        // updated. A missing bundle or a different tag triggers applyLayout.
        if (this.currentBundle != null) {
            if (!data.getTag().equals(this.currentBundle.getName())) {
                needRebuild = true;
            }
        } else {
            needRebuild = true;
        }

        if (needRebuild) {
            applyLayout(data, modeState);
        }

        // The display update runs whether or not a rebuild happened.
        this.keyboardDisplay.updateState(modeState, direction, isSwitch);
    }

    @Override
    public final void setDisplayIndex(int index) {
        this.keyboardDisplay.setDisplayIndex(index);
    }

    public final void handleTouchEvent(MotionEvent event) {
        this.touchRouter.onTouchMove(event);
    }

    @Override
    public final void onStateChanged(ModeState state, boolean forceUpdate) {
        // Acts only for a non-null, non-empty state, and only in soft keyboard mode, when
        // forceUpdate is set, or once forceRefresh has set pendingRefresh.
        if ((this.imeContext.isSoftKeyboardMode() || forceUpdate || this.pendingRefresh)
                && state != null && !state.isEmpty()) {
            // On a portrait device with single-hand support, a state with panel method three
            // resets a non-zero display style to 0. It rebuilds the layout at once and shows a
            // notice. The call then goes on to load the layout for the new state.
            if (state.isPanelMethodThree() && this.imeContext.isSingleHandSupported() && !this.imeContext.isScreenLandscape()) {
                if (Settings2.getSettingInputDisplayStyle() != 0) {
                    Settings2.setSettingInputDisplayStyle(0);
                    updateInputLayout();

                    toast = DisplayUtils.showToastTip(this.context, toast, ResourceIds.display_left_right_layout_exit);
                }
            }

            SkinManager skinManager = SkinManager.getInstance();
            SkinStore skinStore = skinManager.getSkinStore();
            LayoutData layoutData = null;
            if (skinStore != null) {
                layoutData = skinStore.getLayoutByState(state, imeContext.isScreenLandscape());
            }
            if (DebugLog.isDebugLogging()) {
                DebugLog.d(TAG, "onInputModeChange mode = " + state + ", data = " + layoutData + ", land = " + imeContext.isScreenLandscape());
            }

            // Layouts loaded from a state change use no direction and always count as a switch.
            loadInputLayout(layoutData, OnKeyActionListener.Direction.NONE, true);
        }
    }

    @Override
    public final void onKeyAction(OnKeyActionListener.Direction direction, String layoutName) {
        boolean explicitLayout = false;
        // Without a name, the neighbour layout is chosen. Pads take the previous layout on RIGHT
        // and phones take it on LEFT, so the two platforms walk the list in opposite directions
        // for the same key. On neither platform, layoutName stays null.
        if (layoutName == null) {
            if (AppPlatform.isPad()) {
                layoutName = this.getAdjacentLayoutName(direction == OnKeyActionListener.Direction.RIGHT);
            } else if (AppPlatform.isPhone()) {
                layoutName = this.getAdjacentLayoutName(direction == OnKeyActionListener.Direction.LEFT);
            }
        } else {
            explicitLayout = true;
        }
        // A missing skin store or an unknown layout name leaves both the input mode and the layout
        // unchanged.
        SkinStore skinStore = SkinManager.getInstance().getSkinStore();
        if (null != skinStore) {
            LayoutData layoutData = skinStore.getLayout(layoutName, this.imeContext.isScreenLandscape());
            if (null != layoutData) {
                // The input controller's mode is switched to the state stored with the chosen
                // layout before loading. loadInputLayout reads the mode back from the input
                // controller, so this order matters.
                ModeState modeState = layoutData.getState().getModeState();
                this.inputController.setInputMode(modeState);
                // isSwitch is true only when the caller named the layout; neighbour layouts
                // reached by direction load with false.
                this.loadInputLayout(layoutData, direction, explicitLayout);
            }
        }
    }

    public final boolean canHandleBack() {
        return keyboardDisplay.handleBack(-19);
    }

    @Override
    public final boolean canHandleKey(OnKeyActionListener.Direction direction) {
        // Focus moves only while the keyboard display is visible; otherwise false is returned and
        // the key is left unhandled.
        boolean handled = false;
        if (this.keyboardDisplay.isVisible()) {
            this.keyboardDisplay.moveFocus(direction);
            handled = true;
        }
        return handled;
    }

    @Override
    public final boolean onKeyActionRepeat(OnKeyActionListener.Direction direction, int count) {
        // The repeat is reported as handled whatever the display does with it.
        this.keyboardDisplay.repeatKeyAction(direction, count);
        return true;
    }

    /**
     * Rebuilds without the tag check of loadInputLayout. The display is reset first, then the
     * layout for the current mode and orientation is built and the display is updated. When the
     * skin store has no layout, currentBundle becomes null so that the next load rebuilds.
     */
    public final void updateInputLayout() {
        ModeState modeState = this.inputController.getInputMode();
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "updateInputLayout| land = " + imeContext.isScreenLandscape() + ", mode = " + modeState);
        }
        SkinManager skinManager = SkinManager.getInstance();
        SkinStore skinStore = skinManager.getSkinStore();
        LayoutData layoutData = null;
        if (null != skinStore) {
            layoutData = skinStore.getLayoutByState(modeState, imeContext.isScreenLandscape());
        }
        this.keyboardDisplay.reset();
        if (null != layoutData) {
            applyLayout(layoutData, modeState);
            this.keyboardDisplay.updateState(modeState, OnKeyActionListener.Direction.NONE, true);
        } else {
            this.currentBundle = null;
        }
    }

    public final void handleTouchUp(MotionEvent event) {
        this.touchRouter.onTouchDown(event);
    }

    public final void resetLayout() {
        // Clearing currentBundle makes the next loadInputLayout rebuild even when the tag is
        // unchanged.
        this.keyboardDisplay.reset();
        this.currentBundle = null;
    }

    public final void showDisplay() {
        this.keyboardDisplay.show();
    }

    public final String getCurrentLayoutName() {
        // Null when no layout has been built or the last one was cleared.
        if (this.currentBundle == null) {
            return null;
        }
        return this.currentBundle.getName();
    }

    public final View getDisplayView() {
        return this.keyboardDisplay.getView();
    }

    public final void resumeDisplay() {
        this.keyboardDisplay.resume();
    }

    public final void pauseDisplay() {
        this.keyboardDisplay.pause();
    }

    public final void restartDisplay() {
        this.keyboardDisplay.restart();
    }

    public final void onWindowHidden() {
        this.keyboardDisplay.hide();
    }

    public final void onTouchUp() {
        this.touchRouter.onReset();
    }

    public final void onTouchDown() {
        this.touchRouter.onShow();
    }

    public final void onTouchMove() {
        this.touchRouter.onHide();
    }

    public final void releaseLayout() {
        this.touchRouter.onCancel();
        this.keyboardDisplay.show();
    }

    /**
     * 强制刷新布局
     */
    public final void forceRefresh() {
        // Touches on the display are blocked and the popup is released on every call. Only the
        // first call flips pendingRefresh and rebuilds the layout on the custom-size path; later
        // calls do only these two steps.
        this.keyboardDisplay.setTouchBlocked(true);
        this.touchRouter.onRelease();

        boolean forceRefresh = true;
        if (forceRefresh != this.pendingRefresh) {
            this.pendingRefresh = forceRefresh;
            this.updateInputLayout();
        }
    }

    @Override
    public final LayoutData getLayoutData() {
        // Reads from the current bundle, so a layout must have been built first.
        return this.currentBundle.getLayoutData();
    }

    @Override
    public final ThemeResources getSkinLayout() {
        // Null when the skin manager has no symbol data provider; otherwise this is the provider's
        // symbol data for the current orientation.
        ThemeResources resources = null;
        SkinManager skinManager = SkinManager.getInstance();
        SymbolDataProvider provider = skinManager.getSymbolDataProvider();
        if (provider != null) {
            boolean isLandscape = ImeEnvironment.getInstance().isScreenLandscape();
            resources = provider.getSymbolData(isLandscape);
        }
        return resources;
    }

    @Override
    public final KeyboardLayout getCurrentBundle() {
        return this.currentBundle;
    }

    @Override
    public final boolean isLandscape() {
        return ImeEnvironment.getInstance().isScreenLandscape();
    }

    public final int getKeyboardHeight() {
        return this.layoutBuilder.getBundleHeight();
    }

    public final int getKeyboardOffset() {
        return this.layoutBuilder.getBundleSpacing();
    }

    /**
     * The display's geometry values are returned cast to int.
     */
    public final int getDisplayHeight() {
        return (int) this.keyboardDisplay.getDisplayHeight();
    }

    public final int getDisplayWidth() {
        return (int) this.keyboardDisplay.getDisplayWidth();
    }

    public final int getDisplayLeft() {
        return (int) this.keyboardDisplay.getDisplayLeft();
    }

    public final int getDisplayTop() {
        return (int) this.keyboardDisplay.getDisplayTop();
    }

    /**
     * 重新构建当前键盘布局
     *
     * @return KeyboardLayout
     */
    @Override
    public final KeyboardLayout rebuildBundle() {
        // Dropping the builder's cached bundle makes buildBundle create a new KeyboardLayout
        // instead of refilling the cached one. The build uses the data and mode stored by the last
        // applyLayout, together with the custom-size flag set in that call.
        this.currentBundle = null;
        if (this.layoutBuilder != null) {
            this.layoutBuilder.clearBundle();
        }
        this.currentBundle = this.layoutBuilder.buildBundle(this.layoutData, this.inputMode);
        return this.currentBundle;
    }

    /** Hides the keyboard display (same as onWindowHidden). */
    public final void clearDisplay() {
        onWindowHidden();
    }

    public final void handleGestureEvent(MotionEvent event) {
        handleTouchEvent(event);
    }

    public final void resetState() {
        resetLayout();
    }

    /** Refreshes the display parts named by the flags (same as setDisplayIndex). */
    public final void refresh(int flags) {
        setDisplayIndex(flags);
    }
}
