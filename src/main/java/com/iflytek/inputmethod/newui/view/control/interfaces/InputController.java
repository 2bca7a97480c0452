package com.iflytek.inputmethod.newui.view.control.interfaces;

import com.iflytek.inputmethod.expression.cache.ExpressionItem;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.view.display.api.GestureHandler;

/**
 * Input contract: the keys, menu actions, mode states and expressions of the keyboard views reach
 * the input processor through it. Most calls return whether the input was handled.
 */
public interface InputController {

	public boolean isInputActive();

	public String getInputText();

	public void setMode(byte mode);

	public void commitExpression(ExpressionItem expressionItem);

	public void setGestureHandler(GestureHandler gestureHandler);

	public boolean handleMenuAction(int keyCode, ElementBounds elementBounds);

	public boolean handleModeState(ModeState modeState);

	public boolean setValue(String key, int mode);

	public boolean setFlag(String key, boolean isBase);

	public boolean setOptions(String[] options);

	public void saveExpression(String text, int index);

	public boolean sendKeyCode(int keyCode, int param);

	public boolean isCompatible(int start, int end);

	public boolean setText(int index, String text);

	public boolean playKeyFeedback(int keyCode);

	public boolean isEnabledAt(int index);

	public void showTipIfNeeded(int index);

	public void removeIndex(int index);

	public void addIndex(int index);
}
