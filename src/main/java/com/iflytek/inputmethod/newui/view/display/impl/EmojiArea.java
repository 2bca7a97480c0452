/*
 * Fills a scrolling row of text keys from one of two sources: the ControlPanel's candidates when
 * there are any, otherwise the area data's text items. fromDataSource records which source was
 * used. It decides each view's flag and held state, and whether the selected candidate is marked
 * after a refresh. A refresh runs when setPageIndex gets a value with bit 4 set. It clears and
 * reloads the texts, sets the scroll range and rebuilds the views through createItem.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.RectF;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;

import java.util.ArrayList;

/**
 * 表情子键盘界面区域
 */
public final class EmojiArea extends FlingScrollArea {

    /**
     * Holds the strings of the current refresh; each setPageIndex refills it from scratch.
     */
    protected ArrayList textItems = new ArrayList();
    protected boolean fromDataSource;

    /**
     * @see FlingScrollArea
     */
    public EmojiArea(Context context, ControlPanel settings, FocusController controller) {
        super(context, settings, controller);
    }

    /** {@inheritDoc} */
    @Override
     public final int countItems() {
        int size = 0;
        if (textItems != null) {
            size = textItems.size();
        }
        // At least pageCount slots are shown: with 8 and 3 texts there are 8 slots, the last 5
        // empty.
        return (pageCount > size) ? pageCount : size;
    }

    /** {@inheritDoc} */
    @Override
     protected final KeyDisplay createItem(int index, RectF bounds) {
        KeyDisplay candidate;
        // Views are reused by position after release(); a new view is appended, so its position
        // matches index only when index equals items.size().
        if (index < items.size()) {
            candidate = (KeyDisplay) items.get(index);
            candidate.release();
        } else {
            candidate = new KeyDisplay(this, this.settings, dispatcher);
            candidate.bindKey(styleData.copyKeyData(), layout, pinned);
            items.add(candidate);
        }
        LayoutData2 keyData = candidate.getKeyData();

        // 绑定文字
        String text = null;
        if (index >= 0 && index < textItems.size()) {
            text = (String) textItems.get(index);
        }
        // Filled keys get code 256, with flag 102 for panel candidates or 1 for area texts; empty
        // keys get index -1, code 512 and flag 1.
        if (text != null) {
            keyData.setText(text);
            candidate.setIndex(index);
            candidate.setCode(256);
            if (fromDataSource) {
                candidate.setFlag(102);
            } else {
                candidate.setFlag(1);
            }
        } else {
            candidate.setIndex(-1);
            keyData.setText((String) null);
            candidate.setCode(512);
            candidate.setFlag(1);
        }

        // 绑定是否高起
        if (fromDataSource) {
            // The held state follows the source for filled and empty keys alike.
            candidate.setHeld(true);
        } else {
            candidate.setHeld(false);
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
    protected final void applyDefaultStyle() {
        // Bit 4 is the bit setPageIndex tests, so this always refreshes.
        setPageIndex(4);
    }

    /** {@inheritDoc} */
    @Override
    public final void setPageIndex(int pageIndex) {
        boolean updated = (pageIndex & 4) != 0;
        if (updated) {
            // Reset and resume scroll state.
            super.resetScroll();
            // Only super.resetScroll is called above, so the list is cleared here explicitly.
            textItems.clear();

            // 从数据源取回数据
            int count = settings.getCandidateCount();
            // Panel candidates take priority; the area data's text list is used only when the
            // panel reports a count of zero or less.
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    textItems.add(settings.getCandidate(i));
                }
                fromDataSource = true;
            } else {
                //从areadata数据源取回
                if (areaData != null && areaData.getTextItems() != null) {
                    textItems.addAll(areaData.getTextItems());
                }
                fromDataSource = false;
            }

            // 刷新空内容
            int size = 0;
            if (textItems != null) {
                size = textItems.size();
            }
            // maxOffset uses the slot count from the list just loaded, and is set before
            // buildItems lays the views out.
            maxOffset = ((pageCount > size) ? pageCount : size) * styleData.getBounds().getWidth();
            this.buildItems(layout, pinned);
            startIndex = 0;
            endIndex = pageCount;

            // Only panel candidates restore a selection. The index must fall within both the
            // candidate count and the built views. That view is then held, and half of pageCount
            // times the slot width, minus the slot's left edge, is passed to isInside.
            if (fromDataSource && settings != null) {
                int size2 = settings.getCandidateCount();
                int current = settings.getSelectedCandidateIndex();
                if (current >= 0 && current < size2 && current < items.size()) {
                    KeyDisplay candidate = (KeyDisplay) items.get(current);
                    candidate.onHoldEnd(true);
                    RectF bounds = candidate.getKeyBounds();
                    isInside((int) (pageCount / 2 * bounds.width() - bounds.left), 0);
                }
            }
            areaView.invalidateArea();
        }
    }
    
    @Override
    public final void resetScroll() {
        // Calling resetScroll on this class also drops the loaded texts; setPageIndex reloads
        // them.
        super.resetScroll();
        textItems.clear();
    }

}
