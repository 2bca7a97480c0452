/*
 * Area drawer that, once an index is reported through onIndexDrawn, draws only the page holding
 * that index: a leading item, then each key of the page followed by an item at its far edge. Until
 * an index is reported, or while the index is negative, drawing falls back to the parent's
 * drawItems.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.display.api.PageController;
import com.iflytek.inputmethod.newui.view.draw.interfaces.IndexedDrawHandler;

import java.util.ArrayList;

public class SelectedItemDrawer extends AreaDrawer implements IndexedDrawHandler {
    protected int selectedIndex = -1;

    @Override
    public final void onIndexDrawn(int i) {
        this.selectedIndex = i;
    }

    @Override
    protected void drawItems(Canvas canvas, int i) {
        if (this.selectedIndex < 0) {
            super.drawItems(canvas, i);
            return;
        }
        PageController pageController = (PageController) this.display;
        // The display must be a PageController; its first and last index bound the keys on the
        // selected index's page.
        int firstIndex = pageController.getFirstIndex(this.selectedIndex);
        int lastIndex = pageController.getLastIndex(this.selectedIndex);
        ArrayList pageList = this.display.getPageList();
        // Runs at most once, and not at all when firstIndex is not below lastIndex.
        for (int i3 = 0; i3 <= 0 && firstIndex < lastIndex; i3++) {
            StyleData styleData = pageController.getStyleData();
            ElementBounds layoutData = pageController.getLayoutData();
            Rect padding = pageController.getAreaData().getPadding();
            // The leading item sits at the area's left padding, or at 0 when there is no padding.
            drawItem(canvas, styleData, layoutData, padding != null ? padding.left : 0, this.display.getLayoutType(), i);
            int pageAt = pageController.getPageAt(this.selectedIndex);
            // Draws up to getPageAt(selectedIndex) keys and never passes lastIndex.
            for (int i4 = 0; i4 < pageAt && firstIndex < lastIndex; i4++, firstIndex++) {
                KeyDisplay keyDisplay = (KeyDisplay) pageList.get(firstIndex);
                keyDisplay.draw(canvas);
                ElementBounds areaData = keyDisplay.getAreaData();
                Rect margin = areaData.getMargin();
                // separator after each key, placed along the layout direction
                switch (this.display.getLayoutType()) {
                    case HORIZONTAL: {
                        int right = margin != null ? margin.right : 0;
                        float x = areaData.getX();
                        // The offset is the key's right edge plus its right margin; for example, x
                        // 10, width 40 and margin 2 give 52.
                        drawItem(canvas, styleData, layoutData, areaData.getWidth() + x + right, AreaData.LayoutType.HORIZONTAL, i);
                        break;
                    }
                    default: {
                        int bottom = margin != null ? margin.bottom : 0;
                        float y = areaData.getY();
                        // Any non-horizontal layout uses the bottom edge plus the bottom margin
                        // and is drawn as vertical.
                        drawItem(canvas, styleData, layoutData, areaData.getHeight() + y + bottom, AreaData.LayoutType.VERTICAL, i);
                        break;
                    }
                }
            }
        }
    }
}
