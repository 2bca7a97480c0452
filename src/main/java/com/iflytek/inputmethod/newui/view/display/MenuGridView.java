package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.widget.GridView;

/**
 * The grid of menu items in the keyboard menus (logo menu pages, layout-switch pages, edit menu).
 * It never scrolls: it is measured tall enough to show all its rows, and the page holding it
 * decides the size.
 */
public class MenuGridView extends GridView {

    public MenuGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
