/*
 * Holds one category row's title view, item grid and owning adapter, so a recycled row can be
 * rebound without rebuilding its views.
 */
package com.iflytek.inputmethod.expressionconvert.view;

import android.widget.GridView;
import android.widget.TextView;

/**
 * 
 * 表情分组单项视图持有对象.
 * @category com.iflytek.inputmethod.expressionconvert.view
 */
final class CategoryHolder {
    
    /** Category adapter */
    final ExpressionCategoryAdapter adapter;
    
    /** 分组标题 */
    TextView titleView;
    
    /** 表情分组迭代 grid */
    GridView gridView;
    
    CategoryHolder(ExpressionCategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
