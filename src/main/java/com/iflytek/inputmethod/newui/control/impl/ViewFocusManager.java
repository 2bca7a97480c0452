/*
 * Keeps three view references for the keyboard (hover, focused and touched) and tells the input
 * callback when a key with code 101 gains or loses focus or touch. getFocusedView and
 * hasActiveView report the focused view only while a hover view is set. clickItemAt reads its page
 * from the hover view only while a focused view is set. performFocusedAction and isFocused look at
 * the focused view alone. getTouchMode always reports touch-only.
 */
package com.iflytek.inputmethod.newui.control.impl;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.view.display.api.AreaController;
import com.iflytek.inputmethod.newui.view.display.api.AreaDisplay;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.process.interfaces.ImeInputController;

/**
 * View焦点管理器.
 * 管理键盘View级别的焦点和状态
 *
 */
public final class ViewFocusManager implements FocusController {
    private ImeInputController imeCallback;

    /** 悬停的View区域 */
    private AreaDisplay hoverView;
    /** 获得焦点的View区域 */
    private AreaDisplay focusedView;
    /** 当前按下的View区域 */
    private AreaDisplay touchedView;

    /**
     * 清除焦点
     */
    @Override
    public void clearFocus() {
        // Clearing focus from a key with code 101 calls onCandidatesUpdated when a callback is
        // set; with no callback, the reference is simply dropped.
        if (null != this.focusedView) {
            if (null != this.imeCallback) {
                // The focused view is cast to KeyDisplay, so while a callback is set only key
                // views may hold focus.
                KeyDisplay keyDisplay = (KeyDisplay) this.focusedView;
                if (keyDisplay.getKeyCode() == 101) {
                    this.imeCallback.onCandidatesUpdated();
                }
            }
            this.focusedView = null;
        }
    }

    /**
     * 设置焦点View
     */
    @Override
    public void setFocusedView(AreaDisplay paramView) {
        // Setting the same view again does nothing. When focus moves to a new key with code 101,
        // that key is reported as visible at its index. Passing null clears focus without calling
        // the callback.
        if (this.focusedView != paramView) {
            // 重置旧的Key
            if (null != this.focusedView) {
                this.focusedView.reset();
            }
            this.focusedView = paramView;
            
            if (null != this.imeCallback && null != paramView) {
                KeyDisplay keyDisplay = (KeyDisplay) paramView;
                if (keyDisplay.getKeyCode() == 101) {
                    this.imeCallback.setKeyboardVisible(keyDisplay.getIndex(), true);
                }
            }
        }
    }

    /**
     * 设置输入法回调接口
     */
    public void setImeCallback(ImeInputController callback) {
        this.imeCallback = callback;
    }

    /**
     * 点击悬停区域中指定位置的按键
     *
     * @return 是否消费事件
     */
    public boolean clickItemAt(int offset) {
        boolean consumed = false;
        // The page is the hover view cast to AreaController, taken only while a focused view
        // exists. The offset selects a key on that page, and a null key leaves the event
        // unconsumed.
        AreaController page = (AreaController) (this.focusedView != null ? this.hoverView : null);
        if (null != page) {
            KeyDisplay keyDisplay = page.getPage(offset);
            if (keyDisplay != null) {
                keyDisplay.onClick();
                consumed = true;
            }
        }
        return consumed;
    }

    /**
     * 获取当前选中的View区域
     */
    @Override
    public AreaDisplay getFocusedView() {
        // Returns null whenever no hover view is set, even if a focused view is stored.
        return this.hoverView != null ? this.focusedView : null;
    }

    /**
     * 设置悬停View
     */
    @Override
    public void setHoverView(AreaDisplay view) {
        if (this.hoverView != view) {
            this.hoverView = view;
        }
    }

    /**
     * 设置按下的View区域
     */
    @Override
    public void setTouchedView(AreaDisplay view) {
        // A new touched key with code 101 is reported with false at its index. clearTouchedView
        // later sends onCandidatesUpdated for it.
        if (this.touchedView != view) {
            this.touchedView = view;
            if (null != this.imeCallback && null != view) {
                KeyDisplay keyDisplay = (KeyDisplay) view;
                if (keyDisplay.getKeyCode() == 101) {
                    this.imeCallback.setKeyboardVisible(keyDisplay.getIndex(), false);
                }
            }
        }
    }

    /**
     * 检查是否有选中的View
     */
    public boolean hasActiveView() {
        AreaDisplay view = this.hoverView != null ? this.focusedView : null;
        return null != view;
    }

    /**
     * 执行当前选中Key的操作
     */
    public boolean performFocusedAction() {
        boolean consumed = false;
        // Unlike getFocusedView, this does not need a hover view; any focused KeyDisplay is
        // clicked.
        if (null != this.focusedView && this.focusedView instanceof KeyDisplay) {
            KeyDisplay keyDisplay = (KeyDisplay) this.focusedView;
            keyDisplay.onClick();
            consumed = true;
        }
        return consumed;
    }

    @Override
    public ViewFocusManager.TouchMode getTouchMode() {
        // Always touch-only; Touch_And_Key is not returned here.
        return ViewFocusManager.TouchMode.Only_Touch;
    }

    /**
     * 清除按下的View区域
     */
    @Override
    public void clearTouchedView() {
        if (null != this.touchedView) {
            if (null != this.imeCallback) {
                KeyDisplay keyDisplay = (KeyDisplay) this.touchedView;
                if (keyDisplay.getKeyCode() == 101) {
                    this.imeCallback.onCandidatesUpdated();
                }
            }
            this.touchedView = null;
        }
    }

    /** How the keyboard is operated. */
    public enum TouchMode {
        Only_Touch, Touch_And_Key
    }

    /** Runs the focused view's action (same as performFocusedAction). */
    public boolean clickFocused() {
        return performFocusedAction();
    }

    public AreaDisplay getFocusedKey() {
        return getFocusedView();
    }

    public boolean hasFocusedItem() {
        return hasActiveView();
    }

    public boolean hasFocusedKeys() {
        return hasActiveView();
    }

    /**
     * Checks the stored focus directly, without the hover-view condition that hasActiveView
     * applies.
     */
    public boolean isFocused() {
        return focusedView != null;
    }

    /** Clicks the focused view's item at offset (same as clickItemAt). */
    public boolean selectFocusedItem(int offset) {
        return clickItemAt(offset);
    }

    public boolean selectIndex(int offset) {
        return clickItemAt(offset);
    }

    /** The input processor is the callback of the focused views. */
    public void setInputProcessor(ImeInputController processor) {
        setImeCallback(processor);
    }
}
