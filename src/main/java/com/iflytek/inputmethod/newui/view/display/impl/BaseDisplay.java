/*
 * Shows the ControlPanel's candidates as a paged row of KeyDisplay views in a FlipAreaView. Each
 * view is reused from the inherited items list by index. It is filled with the candidate text at
 * that index, or blanked once the index passes the candidate count. A refresh runs when
 * setPageIndex gets flags with bit 4 set, which applyDefaultStyle passes; it rebuilds the pages,
 * finds the page holding the selected candidate, marks that candidate's view and scrolls to that
 * page. Touches reach a GestureDetector before the keys, and left or right directions become key
 * codes sent to the ControlPanel.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.view.control.impl.GestureListener;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;

/**
 * 基本候选显示区域
 */
public class BaseDisplay extends PagedAreaDisplay {

    /**
     * 构造方法
     * @param context 上下文
     * @param settings 控制器
     * @param controller 焦点控制器
     */
    public BaseDisplay(Context context, ControlPanel settings, FocusController controller) {
        super(context, settings, controller);

        // 添加手势检测监听器
        gestureListener = new GestureListener(this);
        // The detector reports to the listener built just above, so handleTouch can end an event
        // there before it reaches the keys.
        gestureDetector = new GestureDetector(context, gestureListener);
        justifyEnabled = false;
    }

    /** {@inheritDoc} */
    @Override
    public void notifyDataChanged() {
        // 不做处理
    }

    /** {@inheritDoc} */
    @Override
    protected void createAreaView() {
        areaView = new FlipAreaView(context);
    }

    /** {@inheritDoc} */
    @Override
    protected void applyDefaultStyle() {
        // Passes a value with bit 4 set, the bit setPageIndex tests, so applying the style always
        // runs a full refresh.
        setPageIndex(4);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onDirection(OnKeyActionListener.Direction direction) {
        // Only LEFT and RIGHT are handled: each lays the children out again, then sends its key
        // code with 19 to the ControlPanel and returns true to mark the event consumed; any other
        // direction returns false.
        switch (direction) {
            case LEFT:
                layoutChildren();
                settings.sendKeyCode(-1013, 19);
                return true;

            case RIGHT:
                layoutChildren();
                settings.sendKeyCode(-1012, 19);
                return true;

            default:
                return false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public int countItems() {
        // The count is read from the ControlPanel on each call, so it follows the panel's
        // candidates even though notifyDataChanged does nothing here.
        return settings.getCandidateCount();
    }

    /** {@inheritDoc} */
    @Override
    protected final void notifyRangeChanged(int start, int end) {
        // 空实现
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isFillEnabled() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isSpanEnabled() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected int getItemType() {
        return 102;
    }

    /**
     * 获取指定位置的候选文字，越界时返回null
     */
    protected String getItemText(int index) {
        String text = null;
        // A negative index, or one at or past the current count, yields null, and obtainItemView
        // then blanks that slot.
        if (index >= 0 &&  index < countItems()) {
            text = settings.getCandidate(index);
        }
        return text;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isAnimated() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected final boolean hasPageAt(int pageIndex) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected KeyDisplay obtainItemView(int index, RectF bounds) {
        KeyDisplay candidate;
        // A view already at this position is reused after release(). A new one is appended, so it
        // sits at position index only when index equals items.size(), which asking for indices in
        // ascending order keeps true.
        if (index < items.size()) {
            candidate = (KeyDisplay) items.get(index);
            candidate.release();
        }
        else {
            candidate = new KeyDisplay(this, this.settings, dispatcher);
            // Each new view gets its own copy of the layout data, since setText and setBackground
            // below change that data per view.
            candidate.bindKey(areaData2.copyLayout(), layout, pinned);
            items.add(candidate);
        }
        LayoutData2 keyData = candidate.getKeyData();
        String text = getItemText(index);
        // With text, the view takes its index and this display's type, lock and hold values (102,
        // false, true). Without text, it is reset to index -1, code 512 and flag 1, with no text
        // or background, so a reused view keeps nothing from its last use.
        if (text != null) {
            keyData.setText(text);
            candidate.setIndex(index);
            candidate.setFlag(getItemType());
            candidate.setLocked(isFillEnabled());
            candidate.setHeld(isSpanEnabled());
        } else {
            keyData.setText((String) null);
            keyData.setBackground((Drawable) null);
            candidate.setIndex(-1);
            candidate.setCode(512);
            candidate.setFlag(1);
        }

        // 更新绑定状态
        if (bounds != null) {
            candidate.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        } else {
            candidate.resetPosition();
        }
        return candidate;
    }

    /** {@inheritDoc} */
    @Override
    public boolean handleTouch(MotionEvent event) {
        // The detector sees the event first; only unconsumed events reach the area's keys (this
        // area flips a FlipAreaView, not the pager PagedAreaDisplay.handleTouch drives).
        if (gestureDetector != null) {
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
        }
        return super.dispatchTouch(event);
    }

    /** {@inheritDoc} */
    @Override
    public void setPageIndex(int flags) {
        // Only bit 4 triggers work; for example flags 4 or 5 refresh, while 2 or 8 return with
        // nothing changed.
        boolean updated = (flags & 4) != 0;
        if (updated) {
            // Reset and resume scroll state.
            clearPages();
            scrollToPage(0, true); // Safe and simple state reset.
            ensureAllPages();

            // Announce restore selection if we have any selection.
            int pageIndex = 0;
            int selectedIndex = getSelectedIndex();
            if (selectedIndex >= 0) {
                // Each page range is its first index inclusive to its last index exclusive; a page
                // from 8 to 16 holds selection 12, and the loop stops on the first such page.
                for (pageIndex = 0; pageIndex < pageStarts.size(); pageIndex++) {
                    int startIndex = getFirstIndex(pageIndex);
                    int endIndex = getLastIndex(pageIndex);
                    if (startIndex <= selectedIndex && selectedIndex < endIndex) {
                        break;
                    }
                }
                // Checked against both the candidate count and items, since either list can be
                // the shorter.
                if ((selectedIndex < countItems()) && (selectedIndex < items.size())) {
                    KeyDisplay candidate = (KeyDisplay) items.get(selectedIndex);
                    // onHoldEnd(true) goes to the view at the selected candidate index, not to the
                    // page index found by the loop.
                    candidate.onHoldEnd(true);
                }
            }

            // Scroll to initial scroll offset and update visible state.
            scrollToPage(pageIndex, true);
        }
    }

    /**
     * 获取候选index
     */
    protected int getSelectedIndex() {
        // Any negative value from the ControlPanel is treated by setPageIndex as no selection.
        return settings.getSelectedCandidateIndex();
    }

}
