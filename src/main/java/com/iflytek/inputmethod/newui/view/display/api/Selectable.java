package com.iflytek.inputmethod.newui.view.display.api;

/**
 * 可选中能力接口
 * 提供状态管理功能
 */
public interface Selectable {

    /**
     * 设置选中状态
     * 
     * @param selected 是否选中
     */
    void setSelected(boolean selected);
}
