/*
 * Horizontal paged candidate area that shows CandidateItem entries from the controller's item
 * groups, columnCount per page in a single row. A setPageIndex call with bit 0x10 loads data once
 * per initialize: it clears pages, caches the column count and items, and calls ensureAllPages. It
 * then finds the item whose priority matches the controller's selected priority, scrolls to its
 * page and highlights it. setPageSelected lays pages out lazily, calling obtainItemView for each
 * cell and appending each next page's start index to pageStarts. Left and right keys drop the
 * pages and send paging key codes to the controller, and successful loop or flip moves
 * re-highlight the current page.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.CandidateItem;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.KeyStyle;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.display.api.PageScrollListener;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;

/**
 * 候选区，采用横向翻页模式显示。
 * <p>
 * <p>
 * <li>进入布局时，定位到预定选中的候选所在页。
 * <li>左右键翻页。
 * <li>翻页后高亮显示当前页的首个候选。
 *
 */
public final class PagedCandidateDisplay extends PagedAreaDisplay {

    /**
     * 固定列数。
     */
    private int columnCount;

    /**
     * 被高亮的页的列偏移量。
     */
    private int columnOffset;

    /**
     * 数据已就绪。
     */
    private boolean dataLoaded;

    /**
     * 候选数据。
     */
    private ArrayList items;

    /**
     * 构造器。
     *
     * @param context      上下文。
     * @param settings 控制器。
     * @param dispatcher     FocusController.
     */
    public PagedCandidateDisplay(final Context context, final ControlPanel settings,
                                 final FocusController dispatcher) {
        super(context, settings, dispatcher);
    }

    /**
     * {@inheritDoc}
     */
    public void onDismiss() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getPageIndex(final int column) {
        // Returns the cached column count whatever column is passed.
        return columnCount;
    }

    /**
     * {@inheritDoc}
     * <p>
     * 按固定列数计算直到指定页为止各页候选的位置。
     */
    @Override
    public boolean setPageSelected(final int page, final boolean flag) {
        // Pages already recorded in pageStarts are kept; only pages from pageStarts.size() up to
        // page are laid out, and true is returned either way.
        if (page >= pageStarts.size()) {
            final ElementBounds areaBounds = getAreaData();
            final ElementBounds hostBounds = areaData.getBounds();
            // The layout bounds' width serves as the gap between cells; without layout bounds the
            // gap is 0.
            final ElementBounds spacingBounds = getLayoutData();
            float spacing;
            if (spacingBounds == null) {
                spacing = 0.0F;
            } else {
                spacing = spacingBounds.getWidth();
            }
            Rect padding = areaBounds.getPadding();
            int paddingLeft = 0;
            int paddingRight = 0;
            int paddingTop = 0;
            int paddingBottom = 0;
            if (padding != null) {
                paddingLeft = padding.left;
                paddingRight = padding.right;
                paddingTop = padding.top;
                paddingBottom = padding.bottom;
            }
            // With an area 720 wide, no padding, 5 columns and a gap of 8, each cell is (720 - 6 *
            // 8) / 5 = 134.4 wide. The six gaps are one before each column and one after the last.
            float itemWidth = (areaBounds.getWidth() - paddingLeft - paddingRight
                    - (columnCount + 1) * spacing) / columnCount;
            // Height is the padded area height divided by getRows; each cell below is placed at
            // marginTop.
            float itemHeight = (areaBounds.getHeight() - paddingTop - paddingBottom) / getRows();
            Rect margin = hostBounds.getMargin();
            float marginLeft;
            float marginRight;
            float marginTop;
            if (margin != null) {
                marginLeft = margin.left;
                marginRight = margin.right;
                marginTop = margin.top;
            } else {
                marginLeft = 0.0F;
                marginRight = 0.0F;
                marginTop = 0.0F;
            }
            int pageIndex = pageStarts.size();
            RectF rect = new RectF();
            // 逐页排列候选，并记录下一页的起始索引。
            for (; pageIndex <= page; pageIndex++) {
                int start;
                if (pageIndex > 0) {
                    // A page begins where the previous one ended, as recorded in pageStarts; page
                    // 0 begins at 0.
                    start = pageStarts.get(pageIndex - 1);
                } else {
                    start = 0;
                }
                for (int column = 0; column < columnCount; column++) {
                    rect.top = marginTop;
                    rect.bottom = rect.top + itemHeight;
                    // Each column advances by the cell width plus both margins and one gap. With
                    // zero margins, a gap of 8 and 134.4-wide cells, column 1 starts at 8 + 142.4
                    // = 150.4.
                    rect.left = marginLeft + spacing + column * (itemWidth + marginLeft + spacing + marginRight);
                    rect.right = rect.left + itemWidth;
                    // One RectF is reused for every cell; obtainItemView passes its four floats to
                    // setBounds, so each view keeps its own values.
                    obtainItemView(start + column, rect);
                }
                // Start of the next page, for example 5 after page 0 with 5 columns; the list's
                // size also tells which pages are already laid out.
                pageStarts.add(Integer.valueOf(start + columnCount));
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getItemType() {
        return 1;
    }

    /**
     * {@inheritDoc}
     * <p>
     * 固定列数。
     */
    protected boolean isAutoFit() {
        return true;
    }

    /**
     * {@inheritDoc}
     * <p>
     * 启用翻页功能。
     */
    protected boolean supportsPaging() {
        return true;
    }

    protected int getScrollPosition() {
        // The first index of the current page plus the saved column offset, for example 10 + 2 =
        // 12.
        return columnOffset + getFirstIndex(currentIndex);
    }

    /**
     * {@inheritDoc}
     */
    protected String getItemText(final int index) {
        // Returns null for an index outside items, and obtainItemView turns that into an empty
        // placeholder cell.
        return index >= 0 && index < items.size() ? ((CandidateItem) items.get(index)).getText() : null;
    }

    @Override
    public int countItems() {
        return items.size();
    }

    /**
     * {@inheritDoc}
     * <p>
     * 获取并设置指定索引的候选视图。
     */
    @Override
    protected KeyDisplay obtainItemView(final int index, final RectF rect) {
        KeyDisplay item;
        // Item views are pooled in super.items; an existing one is recycled and reconfigured
        // instead of rebuilt.
        if (index < super.items.size()) {
            item = (KeyDisplay) super.items.get(index);
            item.release();
        } else {
            item = new KeyDisplay(this, this.settings, this.dispatcher);
            item.bindKey(areaData2.copyLayout(), layout, pinned);
            super.items.add(item);
        }

        LayoutData2 itemLayoutData = item.getKeyData();

        String text = getItemText(index);

        if (null != text) {
            itemLayoutData.setText(text);

            KeyStyle style = itemLayoutData.getStyle();
            if (null != style) {
                // Each candidate's own color string is parsed into the cell's text color. This
                // runs only with non-null text, so index is within items.
                style.setTextColor(SkinUtils.parseColor(((CandidateItem) items.get(index)).getColor()));
            }

            item.setIndex(index);
            item.changeState(1);
            // Locking follows isFillEnabled here, whereas the scrollable area always unlocks its
            // cells.
            item.setLocked(isFillEnabled());
            item.setHeld(true);
        } else {
            itemLayoutData.setText((String) null);
            // The icon is cleared as well, so a recycled view shows nothing from its previous
            // candidate.
            itemLayoutData.setIcon((Drawable) null);

            item.setIndex(-1);
            item.setFlag(512);
            item.changeState(1);
        }

        // 布局位置信息可能为null，表示数量不够填满整个布局区。
        if (null != rect) {
            item.setBounds(rect.left, rect.top, rect.right, rect.bottom);
        } else {
            item.resetPosition();
        }

        return item;
    }

    /**
     * Highlights the current page's first index, bounded by the next page's first index; when that
     * is 0 or less, the bound falls back to items.size(). If the current page starts at 5 and the
     * next at 10, index 5 is highlighted. If the start has reached the bound, the index just
     * before it is used.
     */
    private void highlightCurrentPage() {
        int end = getFirstIndex(currentIndex + 1);
        if (end <= 0) {
            end = items.size();
        }
        final int selection = getFirstIndex(currentIndex);

        int index = selection < end ? selection : end - 1;
        // Nothing is highlighted if that view has not been pooled yet.
        if (index < super.items.size()) {
            ((KeyDisplay) super.items.get(index)).onHoldEnd(true);
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * 重置数据就绪标记后绑定布局数据。
     */
    @Override
    public void initialize(final AreaData areaData, final ThemeResources themeResource, final
    StateListener statusListener, boolean pinned) {
        // Clearing the flag makes the next setPageIndex call with bit 0x10 reload data for the new
        // area.
        dataLoaded = false;
        super.initialize(areaData, themeResource, statusListener, pinned);
    }

    /**
     * {@inheritDoc}
     * <p>
     * 识别是否切换到候选区布局，必要时缓存列数和候选数据，并定位到预定选中的候选。
     */
    @Override
    public void setPageIndex(final int index) {
        // Runs only with bit 0x10 set and when the controller reports item groups.
        final boolean action = (index & 0x10) != 0;
        if (action && settings.hasItemGroups()) {
            final byte priority = settings.getSelectedPriority();
            // 如果需要，填充缓存数据。
            if (!dataLoaded) {
                // Pages laid out for earlier data are dropped before they are laid out again.
                clearPages();

                // 缓存布局维度。
                columnCount = getColumns();

                // 缓存候选数据。
                items = settings.getItemGroups();

                // 主动填充缓存数据。
                ensureAllPages();

                // 数据已就绪。
                dataLoaded = true;
            }
            if (!items.isEmpty()) {
                // 定位到当前候选所在的索引。
                int selection = 0;

                // 遍历查找预定选中的选项。
                final int items_count = items.size();
                // The first item whose priority equals the controller's selected priority wins;
                // with no match, the selection stays 0.
                for (int i = 0; i < items_count; i++) {
                    final CandidateItem item = (CandidateItem) items.get(i);
                    final byte itemPriority = item.getPriority();
                    if (itemPriority == priority) {
                        // 选中选项，退出遍历。
                        selection = i;
                        break;
                    }
                }

                // 计算选项的布局页。
                final int page = selection / columnCount;
                // With 5 columns, selection 12 lies on page 12 / 5 = 2 with column offset 12 % 5 =
                // 2. The area view's scroll is stopped before jumping to another page.
                if (currentIndex != page) {
                    ((PageScrollListener) areaView).stop();

                    // 定位候选区页。
                    scrollToPage(page, true);
                }

                // 保存分页的列偏移。翻页后，用于确定高亮选项的位置。
                columnOffset = selection % columnCount;

                if (selection < super.items.size()) {
                    // 如果该下列已经填充了候选，直接高亮选中。
                    ((KeyDisplay) super.items.get(selection)).onHoldEnd(true);
                }
            }
        }
    }

    /**
     * 布局填充。
     */
    @Override
    protected void applyDefaultStyle() {
        // Default styling behaves like a layout call with only bit 0x10 set.
        setPageIndex(16);
    }

    /**
     * {@inheritDoc}
     * <p>
     * 执行横向翻页。
     */
    @Override
    public boolean onDirection(final OnKeyActionListener.Direction direction) {
        boolean intercept = true;
        // Only LEFT and RIGHT are intercepted. Each drops the laid-out pages before sending its
        // key code with 13 to the controller, and any other direction returns false.
        switch (direction) {
            case LEFT:
                // 翻到前一页候选那列。
                clearPages();

                settings.sendKeyCode(-1013, 13);
                break;
            case RIGHT:
                // 翻到后一页候选那列。
                clearPages();

                // 给控制器发翻页命令。
                settings.sendKeyCode(-1012, 13);
                break;
            default:
                intercept = false;
                break;
        }
        return intercept;
    }

    /**
     * 重写实现高亮处理。
     *
     * @see PagedAreaDisplay#setLoopEnabled(boolean)
     */
    @Override
    public boolean setLoopEnabled(final boolean forward) {
        // The current page is highlighted again only when the inherited page change reports
        // success.
        final boolean result = super.setLoopEnabled(forward);
        if (result) {
            highlightCurrentPage();
        }
        return result;
    }

    /**
     * 重写实现高亮处理。
     *
     * @see PagedAreaDisplay#setFlipEnabled(boolean)
     */
    @Override
    public boolean setFlipEnabled(final boolean smoothly) {
        final boolean result = super.setFlipEnabled(smoothly);
        if (result) {
            highlightCurrentPage();
        }
        return result;
    }

}
