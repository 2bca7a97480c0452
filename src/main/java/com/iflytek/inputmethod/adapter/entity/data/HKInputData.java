/*
 * Carries one lookup request for HKAdapterData.query: either a configuration name (mode 1, String
 * code) or a hard-key event with its input state, press type and key action. query checks mode
 * first, so a request whose mode was left at 1 is treated as a name lookup even after setKeyEvent.
 */
package com.iflytek.inputmethod.adapter.entity.data;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;

/**
 * Hard keyboard input to be looked up in the adapter data.
 */
public final class HKInputData {
    /**
     * 码表对应的动作
     */
    private AdapterKey.ActionType actionType;
    /**
     * 键码, 可能是扫码, 或则是具体的数据
     */
    private Object code;

    /**
     * 键码类型
     */
    private CodeType codeType = CodeType.KEY_CODE;

    /**
     * 模式, 1 表示按名称查询配置项
     */
    private int mode = 0;

    /**
     * 按键类型
     */
    private PressType pressType;
    /**
     * 输入状态
     */
    private ModeState inputState;

    public final int getMode() {
        return mode;
    }

    public final void setMode(int keyboardMode) {
        this.mode = keyboardMode;
    }

    /**
     * 键盘上的动作
     */
    public final void setKeyEvent(ModeState inputMode, int scanCode, PressType type, int keyAction) {
        this.inputState = inputMode;
        this.code = scanCode;
        this.pressType = type;
        // The given code is stored as a KEY_CODE, so query looks it up in the key code table.
        this.codeType = CodeType.KEY_CODE;
        // keyAction 1 gives UP_SUIT and 0 DOWN_SUIT; any other value leaves the previous action,
        // which is null on a new request.
        if (keyAction == 1) {
            actionType = AdapterKey.ActionType.UP_SUIT;
            return;
        }

        if (keyAction == 0) {
            actionType = AdapterKey.ActionType.DOWN_SUIT;
            return;
        }
    }

    public final void setCode(Object code) {
        this.code = code;
    }

    public final ModeState getInputState() {
        return this.inputState;
    }

    public final Object getCode() {
        return code;
    }

    public final PressType getPressType() {
        return this.pressType;
    }

    public final CodeType getCodeType() {
        return this.codeType;
    }

    public final AdapterKey.ActionType getActionType() {
        return actionType;
    }

    /**
     * 键码类型
     */
    public enum CodeType {
        SCAN_CODE,
        KEY_CODE,
        MAP_CODE;
    }

    /**
     * 按键类型
     */
    public enum PressType {
        CLICK,
        LONG_PRESS,
        DOUBLE_CLICK;
    }
}
