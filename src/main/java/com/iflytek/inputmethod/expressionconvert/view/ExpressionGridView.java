package com.iflytek.inputmethod.expressionconvert.view;

import android.content.Context;
import android.widget.GridView;

/**
 * The grid of one category's packs inside a list row: it takes the height of all its rows, so
 * the enclosing list scrolls instead of the grid.
 */
final class ExpressionGridView extends GridView {
    ExpressionGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expanded = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expanded);
    }
}
