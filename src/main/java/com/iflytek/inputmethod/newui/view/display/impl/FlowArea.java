/*
 * Lays out the items of a paged area as a flowing grid, one page at a time, and records where each
 * page begins. setPageSelected measures pages lazily. Each newly reached page packs items into
 * rows of fixed-height cells, widening an item over as many columns as its measured width needs.
 * pageStarts then receives the index just past that page's last placed slot. UP and DOWN lay the
 * children out again and send a key code through settings, and touch events go to the gesture
 * detector before the inherited handling.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;

public class FlowArea extends PagedAreaDisplay
{
    /**
     * Scratch rectangle reused for every cell that setPageSelected places.
     */
    protected RectF cellRect;
    
    public FlowArea(final Context context, final ControlPanel controlPanel, final FocusController focusController) {
        super(context, controlPanel, focusController);
        this.cellRect = new RectF();
    }
    
    /**
     * Sets the bounds of the item at index. Indices outside items, such as the filler slots past
     * the last item, are ignored.
     */
    private void updatePageRect(final int index, final RectF rectF) {
        if (index >= 0 && index < this.items.size()) {
            ((KeyDisplay)this.items.get(index)).setBounds(rectF.left, rectF.top, rectF.right, rectF.bottom);
        }
    }
    
    /**
     * Clears the settings state, when settings exists, before the inherited initialization.
     */
    @Override
    public final void initialize(final AreaData areaData, final ThemeResources themeResources, final StateListener stateListener, final boolean flag) {
        if (this.settings != null) {
            this.settings.clearState();
        }
        super.initialize(areaData, themeResources, stateListener, flag);
    }
    
    /**
     * Returns false if the page was already measured (pageIndex below pageStarts.size()) or if
     * data or settings are missing. Otherwise it measures every page from the first unmeasured one
     * up to pageIndex and returns true. Entry p of pageStarts is the index just past page p, so
     * page p starts at entry p - 1, or at 0.
     */
    @Override
    public final boolean setPageSelected(final int pageIndex, final boolean flag) {
        if (pageIndex < this.pageStarts.size()) {
            return false;
        }
        if (this.areaData == null || this.settings == null || this.areaData2 == null) {
            return false;
        }
        final ElementBounds boundsData = this.areaData2.getBoundsData();
        final ElementBounds sourceBounds = this.areaData.getBoundsData();
        final int size = this.pageStarts.size();
        final float height = sourceBounds.getHeight();
        final float width = sourceBounds.getWidth();
        final Rect margin = boundsData.getMargin();
        int left;
        int right;
        int top;
        int bottom;
        if (margin != null) {
            left = margin.left;
            right = margin.right;
            top = margin.top;
            bottom = margin.bottom;
        }
        else {
            left = 0;
            right = 0;
            top = 0;
            bottom = 0;
        }
        // size of one grid cell without its margins
        final float cellWidth = width / sourceBounds.getAlign() - left - right;
        final float cellHeight = height / sourceBounds.getGravity() - top - bottom;
        // lay out each page not measured yet, up to the requested one
        for (int page = size; page <= pageIndex; ++page) {
            int firstItem;
            if (page > 0) {
                firstItem = this.pageStarts.get(page - 1);
            }
            else {
                firstItem = 0;
            }
            int placed = 0;
            float minCellWidth = width;
            float columnOffset = 0.0f;
            float rowOffset = 0.0f;
            // The 0.5 tolerances stop float rounding from opening an extra row or column at the
            // page edge. Each row starts below the previous row's bottom margin.
            while (rowOffset + 0.5 < height) {
                final float rowTop = rowOffset + top;
                boolean rowStart = true;
                float cellRight;
                for (; columnOffset + 0.5 < width; columnOffset = cellRight + right) {
                    final float cellLeft = columnOffset + left;
                    final int itemIndex = firstItem + placed;
                    final float measuredWidth = this.obtainItemView(itemIndex, null).getAreaData().getWidth();
                    final int countItems = this.countItems();
                    if (measuredWidth <= 0.0f && itemIndex == countItems) {
                        // past the last item: a last item ending mid-row is stretched over the whole row
                        final int previous = itemIndex - 1;
                        if (previous >= 0) {
                            final RectF previousRect = ((KeyDisplay)this.items.get(previous)).getKeyBounds();
                            // Stretches the previous item only if it starts at the left edge,
                            // reaches past the middle and stops short of the full width. The break
                            // ends this row without advancing placed.
                            if (previousRect.left < 1.0f && previousRect.right > width / 2.0f + 1.0f && previousRect.right < width) {
                                previousRect.union(0.0f, rowTop, width, rowTop + cellHeight);
                                this.updatePageRect(previous, previousRect);
                                minCellWidth = Math.min(minCellWidth, previousRect.width());
                                break;
                            }
                        }
                    }
                    final float rowBottom = rowTop + cellHeight;
                    // Slots past the last item take the narrowest cell width seen so far on this
                    // page and still count as placed.
                    if (itemIndex >= countItems) {
                        cellRight = cellLeft + minCellWidth;
                    }
                    else {
                        int columns;
                        // The item spans the fewest columns whose combined cell width reaches its
                        // measured width. With width 300, getAlign() 3 and margins of 5, cells are
                        // 90 wide, so a 150-wide item starting at 5 takes 2 columns and ends at 5
                        // + 180 + 10 = 195.
                        for (columns = 1; columns <= sourceBounds.getAlign() && columns * cellWidth < measuredWidth; ++columns) {
                        }
                        cellRight = columns * cellWidth + cellLeft + (columns - 1) * (left + right);
                    }
                    // The cell is kept if its right edge stays within half a pixel of the inner
                    // right margin. With width 300 and margin 5, a cell ending at 295 fits.
                    if (cellRight <= width + 0.5 - right) {
                        this.cellRect.set(cellLeft, rowTop, cellRight, rowBottom);
                        this.updatePageRect(itemIndex, this.cellRect);
                        rowStart = false;
                        ++placed;
                    }
                    else {
                        // item does not fit: the row's previous item is stretched to the row end instead
                        cellRight = width - right;
                        this.cellRect.set(cellLeft, rowTop, cellRight, rowBottom);
                        // placed is not advanced, so the item is tried again on the next row. An
                        // item alone at the row start is placed clipped to the row instead, since
                        // no row would hold it.
                        if (!rowStart && itemIndex > 0) {
                            final int previous = itemIndex - 1;
                            final RectF previousRect = ((KeyDisplay)this.items.get(previous)).getKeyBounds();
                            this.cellRect.union(previousRect);
                            this.updatePageRect(previous, this.cellRect);
                        }
                        else {
                            this.updatePageRect(itemIndex, this.cellRect);
                            rowStart = false;
                            ++placed;
                        }
                    }
                    minCellWidth = Math.min(minCellWidth, this.cellRect.width());
                }
                rowOffset = bottom + cellHeight + rowTop;
                columnOffset = 0.0f;
            }
            // With filler slots counted, this value can exceed countItems on the last page.
            this.pageStarts.add(firstItem + placed);
        }
        return true;
    }
    
    /**
     * UP and DOWN lay the children out again, send a key code through settings and report the key
     * as consumed. LEFT and RIGHT return false.
     */
    @Override
    public boolean onDirection(final Direction direction) {
        switch (direction) {
            case UP: {
                this.layoutChildren();
                this.settings.sendKeyCode(-1014, 20);
                return true;
            }
            case DOWN: {
                this.layoutChildren();
                this.settings.sendKeyCode(-1015, 20);
                return true;
            }
            case LEFT: {
                return false;
            }
            case RIGHT: {
                return false;
            }
            default: {
                return false;
            }
        }
    }
    
    @Override
    protected final boolean isAnimated() {
        return false;
    }
    
    /**
     * Clears the settings state before the new page index is applied, as initialize does.
     */
    @Override
    public final void setPageIndex(final int pageIndex) {
        if (this.settings != null) {
            this.settings.clearState();
        }
        super.setPageIndex(pageIndex);
    }
    
    @Override
    protected final void notifyRangeChanged(final int start, final int end) {
    }
    
    /**
     * A gesture the detector consumes never reaches the inherited touch handling. With no
     * detector, every event goes there.
     */
    @Override
    public boolean handleTouch(final MotionEvent motionEvent) {
        if (this.gestureDetector != null && this.gestureDetector.onTouchEvent(motionEvent)) {
            return true;
        }
        return super.handleTouch(motionEvent);
    }
    
    @Override
    protected void createAreaView() {
        this.areaView = new FlipAreaView(this.context);
    }
}
