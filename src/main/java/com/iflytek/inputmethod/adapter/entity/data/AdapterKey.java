/*
 * Describes one configured reaction of a hard-keyboard key: which press type and key action it
 * answers, how it is handled, and what it produces (engine label, candidate texts, engine
 * sequence, mapped key code). The parser fills it through int-coded setters and the alias setters,
 * and HKAdapterData.query picks an instance by comparing getPressType and getActionType with the
 * incoming key event.
 */
package com.iflytek.inputmethod.adapter.entity.data;

import com.iflytek.inputmethod.adapter.entity.data.HKInputData.PressType;

import java.util.Arrays;

public final class AdapterKey {
    /**
     * 码表对应的动作
     */
    private ActionType actionType = ActionType.BOTH_SUIT;

    public final ActionType getActionType() {
        return actionType;
    }
    /**
     * 0 selects UP_SUIT and 1 DOWN_SUIT; any other value keeps the current action.
     * HKInputData.setKeyEvent numbers its key action the other way round, with 1 meaning UP_SUIT.
     */
    public final void setActionType(int paramInt) {
        if (paramInt == 0)
            actionType = ActionType.UP_SUIT;
        else if (paramInt == 1)
            actionType = ActionType.DOWN_SUIT;
    }

    private String engineLabel;

    public final void setEngineLabel(String paramString) {
        this.engineLabel = paramString;
    }

    /**
     * 文本输出信息
     */
    private String[] textInput;

    public final void setTextInput(String[] paramArrayOfString) {
        this.textInput = paramArrayOfString;
    }

    /**
     * 如何处理的类型
     */
    private HandleType handleType;
    public final HandleType getHandleType() {
        return handleType;
    }

    /**
     * Codes 1 to 3 select NO_HANDLE, DEFAULT_HANDLE and SYSTEM_HANDLE; any other code keeps the
     * previous value, which is null on a new key.
     */
    public final void setHandleType(int paramInt) {
        switch (paramInt) {
            case 1:
                handleType = HandleType.NO_HANDLE;
                break;
            case 2:
                handleType = HandleType.DEFAULT_HANDLE;
                break;
            case 3:
                handleType = HandleType.SYSTEM_HANDLE;
                break;
        }
    }

    private String engineSequence;

    public final void setEngineSequence(String paramString) {
        this.engineSequence = paramString;
    }

    /**
     * 按键类型
     */
    private PressType pressType = PressType.CLICK;

    public final PressType getPressType(){
        return pressType;
    }

    /**
     * Codes 2 and 3 select long press and double click; 1 and every unknown code give CLICK.
     */
    public final void setPressType(int paramInt) {
        switch (paramInt) {
            case 2:
                pressType = PressType.LONG_PRESS;
                break;
            case 3:
                pressType = PressType.DOUBLE_CLICK;
                break;
            case 1:
            default:
                pressType = PressType.CLICK;
                break;
        }
    }

    private String extraValue;
    private int mapKeyCode;

    public final int getMapKeyCode() {
        return this.mapKeyCode;
    }

    public final void setMapKeyCode(int paramInt) {
        this.mapKeyCode = paramInt;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up in this key.
     */
    public final String[] getTextInput() {
            return textInput;
    }

    public final String getEngineLabel() {
        return engineLabel;
    }

    public final String getEngineSequence() {
        return engineSequence;
    }

    /**
     * An empty array counts as no text input, so hasCandidates is false for it.
     */
    public final boolean hasTextInput() {
        return (this.textInput != null && this.textInput.length > 0);
    }

    /**
     * Only null counts as missing; an empty label still makes isTextKey true.
     */
    public final boolean hasEngineLabel() {
        return this.engineLabel != null;
    }

    // The adapter parser's and the key dispatcher's names for the same fields: CODE is the mapped
    // key code, INPUT the text the key sends (a text key), MULTI_INPUT its candidates, SEQUENCE
    // the command the engine runs.
    public final void setCode(int code) {
        setMapKeyCode(code);
    }

    public final int getKeyCode() {
        return getMapKeyCode();
    }

    public final void setInput(String input) {
        setEngineLabel(input);
    }

    public final boolean isTextKey() {
        return hasEngineLabel();
    }

    public final String getText() {
        return getEngineLabel();
    }

    public final void setMultiInput(String[] inputs) {
        setTextInput(inputs);
    }

    public final boolean hasCandidates() {
        return hasTextInput();
    }

    public final String[] getCandidates() {
        return getTextInput();
    }

    public final void setSequence(String sequence) {
        setEngineSequence(sequence);
    }

    public final String getCommand() {
        return getEngineSequence();
    }

    /**
     * Debug text only; it leaves out the engine label, action type and handle type.
     */
    public final String toString() {
        return "AdapterKeyCode [mPressType=" + this.pressType + ", mTextInput=" + Arrays.toString(this.textInput) + ", mEngineSequence=" + this.engineSequence + ", mExtraValue=" + this.extraValue + ", mMapKeyCode=" + this.mapKeyCode + "]";
    }

    /**
     * 动作类型
     */
    public enum ActionType {
        UP_SUIT,
        DOWN_SUIT,
        BOTH_SUIT;
    }

    /**
     * 如何处理的类型
     */
    public enum HandleType {
        NO_HANDLE,
        DEFAULT_HANDLE,
        SYSTEM_HANDLE,
        ;
    }
}
