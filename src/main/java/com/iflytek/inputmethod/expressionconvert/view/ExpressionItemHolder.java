/*
 * Holds the views of one expression thumbnail cell (its image, check icon and padded layout)
 * together with the owning adapter; ExpressionAdapter stores it as the cell's tag for reuse.
 */
package com.iflytek.inputmethod.expressionconvert.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 
 * 表情列表中一个表情缩略图控件.
 * @category com.iflytek.inputmethod.expressionconvert.view
 */
public final class ExpressionItemHolder {
    
    final ExpressionAdapter adapter;
    
    /**
     * 表情缩略图控件
     */
    ImageView iconView;
    
    /**
     * selected ?
     */
    ImageView checkIcon;
    
    /**
     * 表情缩略图控件底板布局
     */
    RelativeLayout layout;
    
    /**
     * 构造函数
     * @param adapter
     */
    public ExpressionItemHolder(ExpressionAdapter adapter) {
        this.adapter = adapter;
    }
}
