/*
 * Draws only the keys in the range the page controller reports for selectedIndex. A leading filler
 * is drawn at the area's left padding. Then each key is drawn, followed by a filler just past it
 * along the layout axis. Positions and styles are worked out by drawItem in the base drawer.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.display.api.PageController;

import java.util.ArrayList;

/**
 * 横向排列控件的绘制类
 */
public final class HorizontalLayoutDrawer extends SelectedItemDrawer {
    @Override
    protected final void drawItems(Canvas canvas, int alpha) {
        // The cast requires setDisplay to have been given a PageController; any other controller
        // fails here.
        PageController pageDisplay = (PageController) display;
        int startIndex = pageDisplay.getFirstIndex(selectedIndex);
        int endIndex = pageDisplay.getLastIndex(selectedIndex);
        ArrayList<KeyDisplay> pageList = display.getPageList();
        // Runs exactly once. An empty range, where the start is not below the end, draws nothing,
        // not even the leading filler.
        for (int i = 0; i <= 0; i++) {
            if (startIndex < endIndex) {
                StyleData style = pageDisplay.getStyleData();
                ElementBounds pageLayout = pageDisplay.getLayoutData();
                Rect padding = pageDisplay.getAreaData().getPadding();
                // The leading filler's main-axis offset is the left padding, whatever the layout
                // type.
                drawItem(canvas, style, pageLayout, padding != null ? padding.left : 0, display.getLayoutType(), alpha);
                int pageCount = pageDisplay.getPageAt(selectedIndex);
                // Draws at most getPageAt(selectedIndex) keys and stops earlier at the end index.
                // For example, first 10, last 14 and page size 6 draw keys 10 to 13.
                for (int j = 0; j < pageCount; j++) {
                    if (startIndex >= endIndex) break;// 超出范围的先不绘制
                    KeyDisplay key = pageList.get(startIndex);
                    key.draw(canvas);
                    // 绘制其四周空白区域
                    ElementBounds area = key.getAreaData();
                    Rect margin = area.getMargin();
                    switch (display.getLayoutType()) {
                        case HORIZONTAL:
                            int extra = margin != null ? margin.right : 0;
                            float dx = area.getX();
                            drawItem(canvas, style, pageLayout, dx + area.getWidth() + extra, AreaData.LayoutType.HORIZONTAL, alpha);
                            break;
                        case VERTICAL:
                        default:
                            extra = margin != null ? margin.bottom : 0;
                            float dy = area.getY();
                            drawItem(canvas, style, pageLayout, dy + area.getHeight() + extra, AreaData.LayoutType.VERTICAL, alpha);
                            break;
                    }
                    startIndex++;
                }
            }
        }
    }
}
