/*
 * Wraps one keyboard key: it holds the key's layout data and style table, turns touch callbacks
 * into a display state and a gesture mode, and sends the resulting action to the ControlPanel. The
 * low byte of the layout flags acts as a key code and the high byte picks the key kind; for
 * example, flags 0x0465 give code 101 and kind 1024. getActiveKey picks the key entry for the
 * current mode, and most actions are chosen by that entry's width. The state field is written only
 * in setState, which also reports touch and focus changes to the focus controller and passes the
 * key rect to the host. bindKey must run first, since most methods read layoutData without a null
 * check.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager.TouchMode;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.KeyStyleData;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleTable;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.LayoutHost;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;
import com.iflytek.inputmethod.newui.view.display.api.AreaDisplay;
import com.iflytek.inputmethod.newui.view.draw.CellPainter;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DebugLog;

/**
 * Key UI wrapper
 */
public class KeyDisplay implements CandidateItemView {

    private static final String TAG = KeyDisplay.class.getSimpleName();

    private LayoutData2 layoutData;
    /**
     * Looked up from the theme in bindKey; it keeps its previous value when bindKey gets no theme.
     */
    private StyleTable layout;

    protected ControlPanel actionListener;
    private LayoutHost keyboardListener;
    private FocusController focusManager;

    /**
     * Float bounds of the key; rect below is the same box rounded outward, and both are refreshed
     * only by updateBounds.
     */
    private RectF bounds;
    private Rect rect;

    /**
     * Display state: 2 registers this view as touched with the focus controller, 4 marks it
     * focused, 8 makes the host receive this key through setData, and 16 blocks every change that
     * is not forced.
     */
    private int state;

    // key layer selected by the current gesture
    private int mode;
    /**
     * Despite the name, this holds the display state captured when a touch or hold starts;
     * cancelPress returns to it if it is 4 or 8.
     */
    private int lastMode;

    /**
     * Position passed to the control panel by key codes 101 and 102 and by the long press on code
     * 101.
     */
    private int index;

    /**
     * Result of the last handleTouchAt call; while true, onSlip maps slide directions to modes
     * even for keys without an action key.
     */
    private boolean consumed;
    private boolean touchDown;
    private boolean held;
    /**
     * When set, isTouchEnabled ignores the focus controller's touch mode.
     */
    private boolean locked;

    /**
     * Current text slot of a popup key; -1 means none is chosen, and onDown and getPopupText treat
     * it as 0.
     */
    private int popupIndex = -1;

    public KeyDisplay(LayoutHost keyboardListener, ControlPanel actionListener,
            FocusController focusManager) {
        this.keyboardListener = keyboardListener;
        this.actionListener = actionListener;
        this.focusManager = focusManager;

        bounds = new RectF();
        rect = new Rect();
        mode = 1;
        lastMode = 1;
        state = 1;
    }

    /**
     * roundOut floors the left and top and ceils the right and bottom, e.g. x 10.5 and width 20
     * give rect left 10 and right 31.
     */
    private void updateBounds() {
        ElementBounds ad = layoutData.getElementBounds();
        bounds.left = ad.getX();
        bounds.top = ad.getY();
        bounds.right = ad.getX() + ad.getWidth();
        bounds.bottom = ad.getY() + ad.getHeight();
        bounds.roundOut(rect);
    }

    /**
     * Returns false for active-key widths -1046 and -1302 and for key code 110, and true
     * otherwise, including width -19; draw applies keyboard alpha and transparency only when this
     * is true.
     */
    private boolean isHoldable() {
        boolean isNormalKey = true;

        final int code = getActiveKey().getWidth();
        if (code != -19) {
            if (code == -1046 || code == -1302) {
                isNormalKey = false;
            } else {
                final int keycode = layoutData != null ? layoutData.getFlags() & 0xff : 1;
                if (keycode == 110) {
                    isNormalKey = false;
                }
            }
        }

        return isNormalKey;
    }

    /**
     * Chooses exactly one action, checked in order: key code 101, 103, 102 or 110, then popup kind
     * 1024, then the active key's width, where negative widths split at -1000, a positive width is
     * sent with its second text, and zero sends the text array or the single text. Nothing is sent
     * when the kind is 1280, e.g. flags 0x0500. The active key is returned so callers can inspect
     * it.
     */
    private KeyStyleData dispatchKeyAction() {
        final KeyStyleData item = getActiveKey();

        final int keycode = layoutData != null ? layoutData.getFlags() & 0xff : 1;
        final boolean isSpareKey = (layoutData.getFlags() & 0xff00) == 1280;

        if (!isSpareKey) {
            if (keycode == 101) {
                actionListener.setRange(index, actionListener.getItemIndex(index));
            } else if (keycode == 103) {
                // DO NOTHING!!!
            } else if (keycode == 102) {
                actionListener.addIndex(index);
            } else if (keycode == 110) {
                actionListener.handleModeState(item.getKeyState());
            } else if ((layoutData.getFlags() & 0xff00) == 1024) {
                final String[] texts = item.getTexts();
                // A popup key that was never pressed still sends its first text.
                if (popupIndex < 0) {
                    popupIndex = 0;
                }
                if (texts != null && texts.length > popupIndex) {
                    // The second argument is false here, while commitCurrentPopup passes true for
                    // the same text.
                    actionListener.setFlag(texts[popupIndex], false);
                } else if (item.getText() != null) {
                    actionListener.setValue(item.getText(), item.getFlags());
                }
            } else if (item.getWidth() < 0) {
                // Widths between -1000 and 0 go to handleMenuAction; -1000 and below go to
                // sendKeyCode.
                boolean system = item.getWidth() < 0
                        && item.getWidth() > -1000;
                if (system) {
                    actionListener.handleMenuAction(item.getWidth(), layoutData.getElementBounds());
                } else {
                    actionListener.sendKeyCode(item.getWidth(), item.getHeight());
                }
            } else if (item.getWidth() != 0) {
                // just dispatch the keycode
                actionListener.setText(item.getWidth(), item.getText2());
            } else {
                // dispatch text or textArray
                if (item.getTexts() != null) {
                    actionListener.setOptions(item.getTexts());
                } else if (item.getText() != null) {
                    actionListener.setValue(item.getText(), item.getFlags());
                }
            }
        }
        return item;
    }

    /**
     * Returns true whenever newstate differs from the current state, even when a lock blocks it:
     * with state 16, setState(1, false) returns true but the state stays 16. Only a forced call
     * can leave 16.
     */
    private boolean setState(int newstate, boolean force) {
        boolean changed = false;

        if (state != newstate) {
            changed = true;
            // 如果当前视图已经被锁定，将不允许使用方法外部改变状态
            if (force || state != 16) {
                // Entering 2 records this view as touched; only a move from 2 straight to 1 clears
                // it, so going from 2 to 8 or 4 leaves it recorded.
                if (newstate == 2) {
                    // 记录点击或滑动中的UI
                    focusManager.setTouchedView(this);

                } else if (newstate == 1 && state == 2) {
                    focusManager.clearTouchedView();
                }

                // Every change that is applied unhides the layout data and hands rect to the host.
                state = newstate;
                layoutData.setHidden(false);
                keyboardListener.setBounds(rect);
                if (newstate == 8) {
                    keyboardListener.setData(this);
                }
            }
        }

        return changed;
    }

    @Override
    public final boolean isVisible() {
        // Visibility follows touch availability: a missing key, an empty slot or the Only_Touch
        // mode makes the key invisible.
        return isTouchEnabled();
    }

    @Override
    public final void reset() {
        // if is focus, set cancel status and remove focus.
        if (isActive()) {
            setState(1, false);
            focusManager.clearFocus();
        }
    }

    /**
     * Lock layout area.
     */
    @Override
    public final boolean isLocked() {
        boolean locked = false;

        if (isTouchEnabled()) {
            setState(4, false);
            focusManager.setFocusedView(this);
            locked = true;
        }

        return locked;
    }

    public final LayoutData2 getKeyData() {
        return layoutData;
    }

    /**
     * Scans every key entry of the layout, in any mode, for width -1011.
     */
    public final boolean hasSpecialKey() {
        boolean yes = false;
        if (layoutData != null) {
            final SparseArray<KeyStyleData> keyset = layoutData.getKeyItems();
            if (keyset != null) {
                final int keycount = keyset.size();
                for (int i = 0; i < keycount; i++) {
                    if (keyset.valueAt(i).getWidth() == -1011) {
                        yes = true;
                        break;
                    }
                }
            }
        }
        return yes;
    }

    /**
     * Fallback example: mode 16 with no entry of its own and no mode-8 entry yields the mode-1
     * entry; mode 2 falls straight to mode 1. Null is returned when mode 1 has no entry either.
     */
    public final KeyStyleData getActiveKey() {
        KeyStyleData item = layoutData.findKeyItem(mode);

        // Firstly, get the mode-key, then mode_layer_up key, if layer not found, then get mode_normal.
        if (item == null) {
            if (mode == 8
                    || mode == 16
                    || mode == 4
                    || mode == 32) {
                item = layoutData.findKeyItem(8);
                if (item != null) {
                    return item;
                }
            }
            if (mode != 1) {
                item = layoutData.findKeyItem(1);
            }
        }

        return item;
    }

    @Override
    public final ElementBounds getAreaData() {
        return layoutData.getElementBounds();
    }

    @Override
    public final Rect getBounds() {
        // Always null; geometry comes from getRect or getKeyBounds.
        return null;
    }

    @Override
    public final StyleData getStyle() {
        // The style follows the display state, so every setState change can alter how the key is
        // drawn.
        return layoutData.getStyle(state);
    }

    @Override
    public final ModeStateSet getState() {
        return layoutData.getState();
    }

    @Override
    public final AreaDisplay createChild(LayoutArea area, ThemeResources resource, boolean reload) {
        // A key has no children, so this returns null and addChild and removeChild ignore their
        // argument.
        return null;
    }

    public void onClick() {
        dispatchKeyAction();
    }

    /**
     * The layout data is moved first so that the cached bounds and rect are recomputed from its
     * new position.
     */
    public final void setOffset(float dx, float dy) {
        layoutData.moveBy(dx, dy);
        updateBounds();
    }

    public final void setBounds(float left, float top, float right, float bottom) {
        layoutData.setBounds(left, top, right, bottom);
        updateBounds();
    }

    /**
     * When isHoldable is false, text alpha is -1 and transparency stays 0.
     */
    public final void draw(Canvas canvas) {
        LayoutData2 ld = layoutData;
        StyleTable keyTheme = layout;
        int state = this.state;

        int textAlpha = isHoldable() ?
                Settings2.getKeyboardAlphaValue() : -1;

        int transparentAlpha = 0;

        if (isHoldable()) {
            SkinUtils.getThemeIndex();
            transparentAlpha = SkinUtils.getTransparentAlpha();
        }
        CellPainter.drawPage(canvas, ld, keyTheme, state, textAlpha, transparentAlpha);
    }

    /**
     * Starts a touch: the mode returns to 1, the previous display state is saved in lastMode, and
     * the key enters state 2. For a popup key with 3 texts, popupIndex goes from -1 to 0, then 1,
     * 2, 0 on later presses. Width -1303 sends its key code right away, and onUp then skips
     * dispatch for it.
     */
    public final void onDown(MotionEvent me) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onDown| action = " + me.getAction());
        }
        mode = 1;

        lastMode = state;
        touchDown = true;
        setState(2, false);
        final KeyStyleData item = getActiveKey();
        actionListener.playKeyFeedback(item.getWidth());

        // on press popupKey, record the popping text and index
        if ((layoutData.getFlags() & 0xff00) == 1024) {
            final String[] texts = item.getTexts();
            if (texts != null && texts.length > 0) {
                popupIndex = (popupIndex + 1) % texts.length;
            }
        }

        final boolean highlight = getActiveKey().getWidth() == -1303;
        if (highlight) {
            actionListener.sendKeyCode(item.getWidth(), item.getHeight());
        }
        consumed = actionListener.handleTouchAt(this, me, 0);
    }

    /**
     * Directions other than LEFT, UP, RIGHT and DOWN, or a key without an action key and without a
     * consumed touch, keep mode 1. The control panel is notified only when the mode changes or the
     * state is no longer 2.
     */
    public final void onSlip(MotionEvent me, Direction direction) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onNormalSlip| direction = " + direction);
        }
        int newMode = 1;
        int offset = 0;

        boolean span = layoutData.hasActionKey() || consumed;

        if (span) {
            switch (direction) {
                case LEFT:
                    newMode = 4;
                    break;
                case UP:
                    newMode = 8;
                    break;
                case RIGHT:
                    newMode = 16;
                    break;
                case DOWN:
                    newMode = 32;
                    break;
            }
        }

        if (newMode != mode || 2 != state) {
            mode = newMode;
            setState(2, false);

            // offset of the touch above the key when sliding up out of it
            if (mode == 8) {
                final ElementBounds ad = layoutData.getElementBounds();

                final float rx = ad.getX();
                final float ry = ad.getY();

                final float x = me.getX();
                final float y = me.getY();

                if (x < rx
                        || x > rx + ad.getWidth()
                        || y < ry
                        || y > ry + ad.getHeight()) {
                    offset = (int) (ry - me.getY());
                }
            }

            // With balloons disabled, a return to CENTER only requests label 0 and leaves consumed
            // unchanged.
            if (!Settings2.isBalloonEnabled()
                    && direction == Direction.CENTER) {
                actionListener.getLabel(0);
            } else {
                consumed = actionListener.handleTouchAt(this, me, offset);
            }
        }
    }

    /**
     * Must be called before other methods; the style table is replaced only when a theme is given,
     * and the bounds are always recomputed.
     */
    public final void bindKey(LayoutData2 layoutData, ThemeResources layout, boolean idle) {
        this.layoutData = layoutData;
        if (layout != null) {
            this.layout = layout.getStyleTable(layoutData.getThemeKey(), idle);
        }
        updateBounds();
    }


    @Override
    public final void addChild(AreaDisplay child) {
        // Nothing to do;
    }

    /**
     * A held key ends in state 8, and a key whose touch began while focused (lastMode 4) keeps its
     * state; any other key returns to 1. On confirm, a non-empty label from getLabel(100) wins: a
     * leading letter on a non-popup key goes out as a single character, e.g. "a", while "1" or any
     * popup label goes out as a one-item option array. Without a label the key's own action is
     * dispatched. Mode, lastMode and touchDown are reset in every case.
     */
    public void onUp(boolean confirm) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onUp");
        }

        if (held) {
            setState(8, false);
        } else if (lastMode != 4) {
            setState(1, false);
        }

        final String s = actionListener.getLabel(100);
        KeyStyleData item = null;
        if (confirm) {
            if (!TextUtils.isEmpty(s)) {
                if (Character.isLetter(s.charAt(0))
                        && (layoutData.getFlags() & 0xff00) != 1024) {
                    actionListener.setText(s.charAt(0), null);
                } else {
                    actionListener.setOptions(new String[]{s});
                }
                item = getActiveKey();
            } else if (getActiveKey() == null || getActiveKey().getWidth() != -1303) {
                item = dispatchKeyAction();
            } else {
                // Width -1303 already acted on touch down.
                item = getActiveKey();
            }
        }
        if (item != null) {
            item.getWidth();
        }
        actionListener.isInputActive();
        mode = 1;
        lastMode = 1;
        touchDown = false;
    }

    @Override
    public final boolean canMove(Direction direction, RectF regionLimit) {
        return false;
    }

    @Override
    public final boolean canMoveTo(Direction direction) {
        return false;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int i) {
        index = i;
    }

    @Override
    public final int getItem() {
        return index;
    }

    /**
     * Key code 101 hands the item at index to updateItem and cancels the press if it is accepted.
     * Code 111 dispatches the mode-2 entry at once. Otherwise a key with a secondary key switches
     * to mode 2, so onUp later dispatches the mode-2 entry.
     */
    public final void onLongPress(MotionEvent me) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onLongPressed| action = " + me.getAction());
        }

        final int keycode = layoutData != null ? layoutData.getFlags() & 0xff : 1;

        // If the processor takes the long press, the press is cancelled and the host redraws.
        if (keycode == 101) {
            if (actionListener.updateItem(index, actionListener.getItemText(index))) {
                cancelPress();
                if (keyboardListener != null) {
                    keyboardListener.invalidate();
                }

                actionListener.getLabel(100);
            }
        } else if (keycode == 111) {
            mode = 2;
            dispatchKeyAction();

        } else if (layoutData.hasSecondaryKey()) {
            mode = 2;
            consumed = actionListener.handleTouchAt(this, me, 0);
        }
    }

    @Override
    public final void removeChild(AreaDisplay child) {
        // Nothing to do;
    }

    public final boolean setShifted(boolean shifted) {
        if (layoutData != null) {
            layoutData.setSelected(shifted);
        }
        return true;
    }

    /**
     * A move that reaches this key with no down on it is treated as the start of a touch, saving
     * the state and entering 2 once.
     */
    public final void onMove(MotionEvent me) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onNormalMove| action = " + me.getAction());
        }

        if (!touchDown) {
            lastMode = state;
            touchDown = true;

            setState(2, false);
            consumed = actionListener.handleTouchAt(this, me, 0);
        }
    }

    public final void setHeld(boolean held) {
        this.held = held;
    }

    public final boolean isActive2() {
        // Same condition that lets onSlip map directions to modes.
        return layoutData.hasActionKey() || consumed;
    }

    public final boolean changeState(int newstate) {
        return setState(newstate, false);
    }

    public final void setCode(int keycode) {
        layoutData.setDirection(keycode);
    }

    public final void onLongPressMove(MotionEvent me) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onLongPressMove");
        }

        actionListener.dispatchTouch(me);
    }

    /**
     * Only a held key reacts; hovering keeps state 8 and otherwise the key returns to 1.
     */
    public final void onHoldEnd(boolean hover) {
        if (held) {
            if (hover) {
                setState(8, false);
            } else {
                setState(1, false);
            }
        }
    }

    public final boolean isRepeatKey() {
        final int code = layoutData != null ? layoutData.getFlags() & 0xff : 1;
        return code == 101
                || code == 102;
    }

    public final void setFlag(int flag) {
        layoutData.setLayoutMode(flag);
    }

    public final boolean isSpecialMode() {
        return (layoutData.getFlags() & 0xff00) == 768;
    }

    @Override
    public final boolean handleTouch(MotionEvent event) {
        return false;
    }

    /**
     * lastMode records the state that results, so a later cancelPress after a hover returns the
     * key to 8.
     */
    public final void onHoldStart(boolean hover) {
        held = true;
        if (held) {
            if (hover) {
                setState(8, false);
            } else {
                setState(1, false);
            }
        }
        lastMode = state;
    }

    public final int getHoldTimeout() {
        final int keycode = layoutData != null ? layoutData.getFlags() & 0xff : 1;
        // Key code 112 gets 800 and every other key, including a missing one, gets 50.
        return keycode == 112 ? 800 : 50;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * if the would accept move event, return TRUE
     */
    public final boolean isSlidable() {
        final int code = layoutData != null ? layoutData.getFlags() & 0xff : 1;
        // Key code 101 always accepts moves; other keys accept them only with a secondary key.
        return code != 101 ? layoutData.hasSecondaryKey() : true;
    }

    /**
     * Both calls are forced, so pressing sets the lock state 16 and releasing is the only way back
     * to 1.
     */
    public final void setVisualState(boolean press) {
        if (press) {
            setState(16, true);
        } else {
            setState(1, true);
        }
    }

    /** Same as getActiveKey. */
    public final KeyStyleData getKeyConfig() {
        return getActiveKey();
    }

    /** Same as getActiveKey. */
    public final KeyStyleData getKey() {
        return getActiveKey();
    }

    /** No key bound, or an empty slot (high byte 512); the key-navigation touch mode plays no part. */
    public final boolean isDisabled() {
        return layoutData == null || (layoutData.getFlags() & 0xff00) == 512;
    }

    public final int getKeyCode() {
        return layoutData != null ? layoutData.getFlags() & 0xff : 1;
    }

    /**
     * Zero when no entry matches the current mode or mode 1.
     */
    public final int getKeyWeight() {
        final KeyStyleData item = getActiveKey();
        return item != null ? item.getHeight() : 0;
    }

    /**
     * Clears gesture state in full. isActive can switch a key that the focus controller points to
     * into state 4, and the following setState returns it to 1 before focus is cleared.
     */
    @Override
    public final void release() {
        setState(1, false);
        if (actionListener != null) {
            actionListener.getLabel(100);
        }

        // 清除其它状态
        lastMode = 1;
        touchDown = false;
        mode = 1;

        // 如果自身在焦点中，移除焦点
        if (focusManager != null && isActive()) {
            setState(1, false);
            focusManager.clearFocus();
        }
    }

    @Override
    public final AreaDisplay getAreaDisplay() {
        return null;
    }

    public final void resetPosition() {
        // The layout data is laid out again, and the cached bounds follow.
        layoutData.layout(-1, -1);
        updateBounds();
    }

    /**
     * Restores the state saved at touch start when it was 4 or 8, e.g. a key that was focused when
     * pressed returns to focus; any other press ends in state 1.
     */
    public final void cancelPress() {
        if (lastMode != 8 && lastMode != 4) {
            setState(1, false);
            if (actionListener != null) {
                actionListener.getLabel(100);
            }
        } else {
            setState(lastMode, false);
            if (actionListener != null) {
                actionListener.getLabel(100);
            }
        }
        touchDown = false;
        mode = 1;
    }

    public final boolean isHighlighted() {
        // A missing key counts as kind 256, so only state 16 can highlight it.
        boolean pressed = (layoutData != null ? (layoutData.getFlags() & 0xff00)
                : 256) == 512;
        return pressed || state == 16;
    }

    public final Rect getRect() {
        return rect;
    }

    public final RectF getKeyBounds() {
        return bounds;
    }

    public final int getKeyValue() {
        return layoutData.getFlags();
    }

    /**
     * Clamps popupIndex into range and stores it, e.g. index 5 with 3 texts becomes 2. Keys that
     * are not popup keys return null.
     */
    public final String getPopupText() {
        // if is popup key, return the current popup text.
        String text = null;
        if ((layoutData.getFlags() & 0xff00) == 1024) {
            final KeyStyleData item = getActiveKey();
            final String[] texts = item.getTexts();
            if (texts != null) {
                if (popupIndex < 0) {
                    popupIndex = 0;
                }
                if (texts.length <= popupIndex) {
                    popupIndex = texts.length - 1;
                }
                text = texts[popupIndex];
            } else if (item.getText() != null) {
                text = item.getText();
            }
        }
        return text;
    }

    public final boolean canDeliver() {
        final KeyStyleData item = getActiveKey();
        return actionListener.isCompatible(item.getWidth(), item.getHeight());
    }

    // refresh key status
    public final void refreshKey() {
        final KeyStyleData item = getActiveKey();
        // The tip is chosen by the active key's width, so it follows the current mode.
        actionListener.showTipIfNeeded(item.getWidth());
    }

    public final void onCommit() {
        commitCurrentPopup();
    }

    public final void onCancel() {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onCancel");
        }
        cancelPress();
        lastMode = 1;
        touchDown = false;
        actionListener.getLabel(100);
    }

    // commit current popping text
    public final void commitCurrentPopup() {
        // only popupKey support this action.
        if ((layoutData.getFlags() & 0xff00) == 1024) {
            final KeyStyleData item = getActiveKey();
            final String[] texts = item.getTexts();
            if (texts != null && popupIndex >= 0 && texts.length > popupIndex) {
                actionListener.setFlag(texts[popupIndex], true);
            }
            popupIndex = -1;
        }
    }

    /**
     * popupKey
     */
    public final boolean isPopupKey() {
        final int code = layoutData.getFlags() & 0xff00;
        return code == 1024;
    }

    public final boolean isTouchEnabled() {
        // A missing key counts as kind 256, and enable then stays false through the null check.
        final int keycode = layoutData != null ? layoutData.getFlags() & 0xff00 : 256;
        boolean enable = layoutData != null && keycode != 512;
        if (enable) {
            if (locked) {
                enable = true;
            } else {
                // Only unlocked keys are turned off while the focus controller is in Only_Touch
                // mode.
                enable = focusManager.getTouchMode() != TouchMode.Only_Touch;
            }
        }
        return enable;
    }

    /**
     * 当前按键是否为焦点按键
     *
     * @return 当前按键处于焦点状态
     */
    @Override
    public final boolean isActive() {
        if (isTouchEnabled()) {
            AreaDisplay cas = focusManager.getFocusedView();
            if (state == 4) {
                return true;
            } else if (cas != null && cas == this) {
                // Checking focus has a side effect: a key the controller already holds as focused
                // is switched to state 4.
                setState(4, false);
                return true;
            }
        }
        return false;
    }
}
