package com.iflytek.inputmethod.newui.view.control.interfaces;

import com.iflytek.inputmethod.expression.cache.ExpressionItem;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.view.display.api.GestureHandler;

/**
 * Input contract. Most setters return a boolean result, and several calls take an index or a start
 * and end pair.
 */
public interface InputController {

	public boolean isInputActive();

	public String getInputText();

	public void setMode(byte mode);

	public void setCommand(ExpressionItem expressionItem);

	public void setStyle(GestureHandler gestureHandler);

	public boolean applyLayout(int index, ElementBounds elementBounds);

	public boolean handleState(ModeState modeState);

	public boolean setValue(String key, int mode);

	public boolean setFlag(String key, boolean isBase);

	public boolean setOptions(String[] options);

	public void putValue(String key, int value);

	public boolean checkRange(int start, int end);

	public boolean isCompatible(int start, int end);

	public boolean setText(int index, String text);

	public boolean isHidden(int index);

	public boolean isEnabledAt(int index);

	public void selectIndex(int index);

	public void removeIndex(int index);

	public void addIndex(int index);
}
