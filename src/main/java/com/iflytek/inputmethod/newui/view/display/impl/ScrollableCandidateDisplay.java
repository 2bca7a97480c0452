/*
 * Horizontally scrolling candidate area that shows CandidateItem entries from the controller's
 * item groups. initialize and each setPageIndex call with bit 8 size the scroll range as at least
 * one page of cells times the cell width. setPageIndex also refetches the items, rebuilds the
 * pooled views, resets the visible window to the first pageCount slots and highlights the item
 * matching the controller's selected priority. createItem fills one pooled KeyDisplay with a
 * candidate's text and color, or makes it an empty placeholder past the end of the data.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.CandidateItem;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.KeyStyle;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;

/**
 * 候选区拓展区，采用横向平滑滚动
 * 
 */
public final class ScrollableCandidateDisplay extends FlingScrollArea {

    /**
     * Fetched in the constructor and again each time the area is laid out (setPageIndex with bit 8).
     */
    private ArrayList items;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param settings 回调函数
     */
    public ScrollableCandidateDisplay(Context context,
            ControlPanel settings, FocusController dispatcher) {
        super(context, settings, dispatcher);
        // Items are read here so initialize has a list to size the scroll range from.
        items = this.settings.getItemGroups();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize(AreaData areaData, ThemeResources uiParams,
            final StateListener statusListener, boolean pinned) {
        // 调用父类的初始化方法
        super.initialize(areaData, uiParams, statusListener, pinned);

        int itemCount = 0;
        if (items != null) {
            itemCount = items.size();
        }
        // 获取最大滚动距离：单元格宽度*单元格个数(不少于一页)
        maxOffset = (pageCount > itemCount ? pageCount : itemCount) * styleData.getBounds().getWidth();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPageIndex(int style) {
        boolean actived = (style & 8) != 0;
        if (actived) {
            // 重置滚动状态
            resetScroll();

            // the words as they are now, each time the area is shown again
            items = settings.getItemGroups();
            // The same rule as in initialize, applied through countItems to the freshly fetched
            // list.
            maxOffset = countItems() * styleData.getBounds().getWidth();

            // 重置布局
            buildItems(layout, pinned);

            // 获取布局最大容量
            final int viewCap = this.pageCount;

            // 重置活动索引
            this.startIndex = 0;
            this.endIndex = viewCap;

            byte priority = settings.getSelectedPriority();

            int selection = 0;
            // The first item whose priority matches wins; without a match, the selection is 0.
            final int items_count = items.size();

            // 遍历查找预定选中的选项
            for (int i = 0; i < items_count; i++) {
                final CandidateItem item = (CandidateItem) items.get(i);
                final byte itemPriority = item.getPriority();
                if (itemPriority == priority) {
                    // 选中选项，退出遍历
                    selection = i;
                    break;
                }
            }

            if (selection < super.items.size()) {
                // 如果该下列已经填充了候选，直接高亮选中。
                final KeyDisplay keyDisplay = (KeyDisplay) super.items.get(selection);

                keyDisplay.onHoldEnd(true);

                final RectF rect = keyDisplay.getKeyBounds();
                // viewCap / 2 is integer division. With 7 slots of width 90 and the selected
                // cell's left at 450, the horizontal argument is 3 * 90 - 450 = -180 and the
                // vertical one is 0.
                isInside((int) (viewCap / 2
                        * rect.width() - rect.left), 0);
            }
            // 基于位置缓存填充界面数据
            updateScrollState();
        }
    }

    /**
     * 候选区拓展区应用默认样式，区分原有layout\candviewlayout
     */
    @Override
    protected void applyDefaultStyle() {
        setPageIndex(8);
    }

    /**
     * 返回候选区拓展区的候选项数量，不少于一页的容量
     */
    @Override
    public int countItems() {
        int count = 0;
        if (items != null) {
            count = items.size();
        }
        // Never less than pageCount: 2 items with 6 slots report 6, and createItem makes indexes 2
        // to 5 placeholders.
        return pageCount > count ? pageCount : count;
    }

    @Override
    protected KeyDisplay createItem(int index, RectF rect) {
        KeyDisplay keyDisplay;
        // 已缓存则复用，否则创建布局并进行初始化
        if (index < super.items.size()) {
            // A pooled view is reused by index and released; a new one gets its own copy of the
            // key style data and is appended to the pool.
            keyDisplay = (KeyDisplay) super.items.get(index);
            keyDisplay.release();
        } else {
            keyDisplay = new KeyDisplay(this, this.settings, this.dispatcher);
            keyDisplay.bindKey(this.styleData.copyKeyData(), this.layout, pinned);
            super.items.add(keyDisplay);
        }

        // 获取布局元数据。
        LayoutData2 layoutData = keyDisplay.getKeyData();
	
        // 设定文本
        String text = index >= 0 && index < items.size() ? ((CandidateItem) items.get(
                index)).getText() : null;

        if (null != text) {
            layoutData.setText(text);

            KeyStyle style = layoutData.getStyle();
            if (null != style) {
                // Text color comes from the candidate's color string. This is only reached with
                // non-null text, so index is within items.
                style.setTextColor(SkinUtils.parseColor(((CandidateItem) items.get(index)).getColor()));
            }
	    
            keyDisplay.setIndex(index);
            keyDisplay.changeState(1);
            // Cells with data are always unlocked and held here.
            keyDisplay.setLocked(false);
            keyDisplay.setHeld(true);
        } else {
            // Text and icon are cleared so a recycled view shows nothing of its earlier candidate;
            // index -1 and flag 512 are what this path sets for cells without data.
            layoutData.setText((String) null);
            layoutData.setIcon((Drawable) null);

            keyDisplay.setIndex(-1);
            keyDisplay.setFlag(512);
            keyDisplay.changeState(1);
        }
	
       // 布局位置信息可能为null，表示数量不够填满整个布局区。
        if (null != rect) {
            keyDisplay.setBounds(rect.left, rect.top, rect.right, rect.bottom);
        } else {
            keyDisplay.resetPosition();
        }
        return keyDisplay;
    }
}
