package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.CandidateItem;
import com.iflytek.inputmethod.newui.entity.data.KeyLayoutData;
import com.iflytek.inputmethod.newui.entity.data.KeyStyle;
import com.iflytek.inputmethod.newui.entity.data.ThemeResource;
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
     * Fetched once in the constructor and never reassigned in this class.
     */
    private ArrayList items;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param controlPanel 回调函数
     */
    public ScrollableCandidateDisplay(Context context,
            ControlPanel controlPanel, FocusController focusController) {
        super(context, controlPanel, focusController);
        items = this.controlPanel.getItemGroups();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindData(AreaData areaData, ThemeResource uiParams,
            final StateListener statusListener, boolean useCache) {
        // 调用父类的初始化方法
        super.onBindData(areaData, uiParams, statusListener, useCache);

        int itemCount = 0;
        if (items != null) {
            itemCount = items.size();
        }
        // 获取最大滚动距离：单元格宽度*单元格个数(不少于一页)
        maxOffset = (pageCount > itemCount ? pageCount : itemCount) * areaHost.getBounds().getWidth();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFocusChanged(int style) {
        // Acts only when bit 8 is set; requestPageLayout passes 8.
        boolean actived = (style & 8) != 0;
        if (actived) {
            // 重置滚动状态
            resetScroll();

            // 重置布局
            prepareLayout(themeResources, useCache);

            // 获取布局最大容量
            final int viewCap = this.pageCount;

            // 重置活动索引
            this.startIndex = 0;
            this.endIndex = viewCap;

            byte priority = controlPanel.getSelectedPriority();

            int selection = 0;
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

            if (selection < mItemViews.size()) {
                // 如果该下列已经填充了候选，直接高亮选中。
                final KeyDisplay keyDisplay = (KeyDisplay) mItemViews.get(selection);

                keyDisplay.onHoldEnd(true);

                final RectF rect = keyDisplay.getRect();
                // This puts the selected cell near the middle of the view. pageCount / 2 is
                // integer division, so odd counts round down. For example, pageCount 5, cell width
                // 80 and left 400 give 2 * 80 - 400 = -240.
                scrollToOffset((int) (viewCap / 2
                        * rect.width() - rect.left), 0);
            }
            // 基于位置缓存填充界面数据
            scroller.requestUpdate();
        }
    }

    /**
     * 候选区拓展区应用默认样式，区分原有layout\candviewlayout
     */
    @Override
    protected void requestPageLayout() {
        onFocusChanged(8);
    }

    /**
     * 返回候选区拓展区的候选项数量，不少于一页的容量
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (items != null) {
            count = items.size();
        }
        // Never less than pageCount, so a short list still fills a page with empty cells.
        return pageCount > count ? pageCount : count;
    }

    @Override
    protected KeyDisplay createItem(int index, RectF rect) {
        KeyDisplay keyDisplay;
        // 已缓存则复用，否则创建布局并进行初始化
        if (index < this.mItemViews.size()) {
            keyDisplay = (KeyDisplay) this.mItemViews.get(index);
            keyDisplay.recycle();
        } else {
            keyDisplay = new KeyDisplay(this, this.controlPanel, this.focusController);
            keyDisplay.setup(this.areaHost.getLayoutArea(), this.themeResources, useCache);
            this.mItemViews.add(keyDisplay);
        }

        // 获取布局元数据。
        KeyLayoutData layoutData = keyDisplay.getLayoutData();
	
        // 设定文本
        String text = index >= 0 && index < items.size() ? ((CandidateItem) items.get(
                index)).getText() : null;

        if (null != text) {
            layoutData.setText(text);

            KeyStyle style = layoutData.getStyle();
            if (null != style) {
                style.setTextColor(SkinUtils.parseColor(((CandidateItem) items.get(index)).getColor()));
            }
	    
            keyDisplay.setIndex(index);
            keyDisplay.setAnimationFrame(1);
            // Cells in this area are never locked.
            keyDisplay.setLocked(false);
            keyDisplay.setSelectable(true);
        } else {
            layoutData.setText((String) null);
            layoutData.setIcon((Drawable) null);

            keyDisplay.setIndex(-1);
            keyDisplay.setFlags(512);
            keyDisplay.setAnimationFrame(1);
        }
	
       // 布局位置信息可能为null，表示数量不够填满整个布局区。
        if (null != rect) {
            keyDisplay.setBounds(rect.left, rect.top, rect.right, rect.bottom);
        } else {
            keyDisplay.clearBounds();
        }
        return keyDisplay;
    }
}
