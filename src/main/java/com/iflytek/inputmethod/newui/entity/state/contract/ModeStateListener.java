package com.iflytek.inputmethod.newui.entity.state.contract;

/**
 * 状态监听
 */
public interface ModeStateListener {

	/**
	 * 监听输入法状态位变化
	 * @param state 监听的某一个状态位对象
	 */
	public void onStateChanged(ModeState state, boolean isUnder);
}
