package com.iflytek.inputmethod.newui.view.display.api;

/**
 * 布局尺寸度量接口
 */
public interface LayoutMetrics {

    /**
     * 获取行数
     */
    int getRowCount();

    /**
     * 获取列数
     */
    int getColumnCount();

    /**
     * 获取跨度
     */
    int getExtent();

    /**
     * 获取按键数目
     */
    int getKeyCount();

    /**
     * 获取 X 偏移
     */
    int getOffsetX();

    /**
     * 获取 Y 偏移
     */
    int getOffsetY();
}
