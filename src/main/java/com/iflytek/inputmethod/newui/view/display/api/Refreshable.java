package com.iflytek.inputmethod.newui.view.display.api;

/**
 * 刷新能力接口
 * 提供刷新功能
 */
public interface Refreshable {

    /**
     * 刷新显示
     */
    void refresh();
}
