package com.iflytek.inputmethod.newui.control.contract;

/**
 * 重置监听器.
 *
 */
public interface ResetListener {
    /**
     * 重置
     */
    void onReset();
}
