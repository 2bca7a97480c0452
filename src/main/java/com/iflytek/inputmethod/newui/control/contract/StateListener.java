package com.iflytek.inputmethod.newui.control.contract;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateListener;

/**
 * 状态监听器.
 *
 */
public interface StateListener {
    /**
     * 输入状态变化
     *
     * @param inputMode 模式状态监听器
     */
    void onInputStateChange(final ModeStateListener inputMode);
}
