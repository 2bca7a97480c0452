package com.iflytek.inputmethod.newui.view.draw.impl;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;

import java.util.ArrayList;

/**
 * Draws a vertical list of candidates (the list candidate area): every item of the list at its
 * place, which the scrolling of the area moves, each followed by a separator below it.
 */
public final class ListDrawer extends AreaDrawer {

    @Override
    protected final void drawItems(Canvas canvas, int alpha) {
        ArrayList pageList = display.getPageList();
        if (pageList == null) {
            return;
        }
        StyleData style = display.getStyleData();
        ElementBounds pageLayout = display.getLayoutData();
        for (int i = 0; i < pageList.size(); i++) {
            KeyDisplay key = (KeyDisplay) pageList.get(i);
            key.draw(canvas);
            ElementBounds area = key.getAreaData();
            Rect margin = area.getMargin();
            int extra = margin != null ? margin.bottom : 0;
            drawItem(canvas, style, pageLayout, area.getY() + area.getHeight() + extra,
                    AreaData.LayoutType.VERTICAL, alpha);
        }
    }
}
