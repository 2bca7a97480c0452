package com.iflytek.inputmethod.newui.view.display.api;

/**
 * 布局尺寸度量接口
 */
public interface LayoutMetrics {

    /**
     * 获取键盘显示区宽度
     */
    int getKeyboardDisplayWidth();

    /**
     * 获取键盘显示区高度
     */
    int getKeyboardDisplayHeight();

    /**
     * 获取显示区顶部位置
     */
    int getDisplayTop();

    /**
     * 获取键盘左边距
     */
    int getKeyboardLeft();

    /**
     * 获取键盘偏移
     */
    int getKeyboardOffset();
}
