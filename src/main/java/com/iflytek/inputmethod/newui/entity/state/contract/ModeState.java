package com.iflytek.inputmethod.newui.entity.state.contract;

import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;

/**
 * One byte per InputModeType flag, with 0 as the unset value that clear() restores and isEmpty()
 * checks. Each boolean setter returns true only when the stored byte changed, which lets callers
 * skip work when nothing changed.
 */
public interface ModeState {

	/**
	 * 设置某个标示位的状态，状态有变化时返回true
	 */
	public boolean setMode(byte state, InputModeType type);

	/**
	 * 设置成主键盘 or 选字面板
	 * @param isKeyboard
	 */
	public boolean setKeyboardType(boolean isKeyboard);

	/**
	 * 设置Lock状态
	 * @param isLocked
	 */
	public boolean setLocked(boolean isLocked);

	/**
	 * 设置选词状态
	 * @param isSelecting
	 */
	public boolean setSelecting(boolean isSelecting);

	/**
	 * 获取某个标示位的状态
	 * @param type
	 */
	public byte getMode(InputModeType type);

	/**
	 * 是否是主键盘
	 */
	public boolean isKeyboard();

	/**
	 * 是否是选词状态
	 */
	public boolean isSelecting();

	/**
	 * 是否锁定状态
	 */
	public boolean isLocked();

	/**
	 * 清空状态位
	 */
	public void clear();

	/**
	 * 从传入的状态复制所有状态位，传入null时不做处理
	 * @param modeStates 状态
	 */
	public void copyFrom(ModeState modeStates);

	/**
	 * 判断当前状态是否匹配传入的状态
	 * @param that
	 */
	public boolean matches(ModeState that);

	/**
	 * 判断当前状态是否是空
	 */
	public boolean isEmpty();

	/**
	 * 判断当前状态是不是布局2、面板1且输入方式3
	 */
	public boolean isLayoutPanelMethodThree();

	/**
	 * 判断当前状态是不是面板1且输入方式3
	 */
	public boolean isPanelMethodThree();

	/**
	 * 判断当前状态是不是面板1且输入方式2
	 */
	public boolean isPanelMethodTwo();

	/**
	 * 判断当前状态是不是输入方式1
	 */
	public boolean isInputMethodOne();

	/**
	 * 判断当前状态是不是输入方式6
	 */
	public boolean isInputMethodSix();

	/** 选词状态 (same as isSelecting). */
	public boolean isSelectMode();

	/** Input method 2 (strokes). */
	public boolean isStroke();

	/** The notice flag is set (the area shows a tip). */
	public boolean needsAreaTip();

	/** Handwriting (method 3) on the half pad (layout 2). */
	public boolean isHandwriteArea();

	/** Handwriting (method 3) on the full pad (layout 1). */
	public boolean isFullHandwrite();
}
