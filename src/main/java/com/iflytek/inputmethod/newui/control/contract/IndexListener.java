package com.iflytek.inputmethod.newui.control.contract;

/**
 * 显示索引监听器.
 *
 */
public interface IndexListener {
    /**
     * 设置显示索引
     *
     * @param index 索引
     */
    void setDisplayIndex(int index);
}
