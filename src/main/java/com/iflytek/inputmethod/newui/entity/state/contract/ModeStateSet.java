package com.iflytek.inputmethod.newui.entity.state.contract;

/**
 * A set of mode states, parsed from a comma-separated rule expression.
 */
public interface ModeStateSet {

	/**
	 * 合并所有状态，只保留各状态都相同的状态位
	 */
	public ModeState merge();

	/**
	 * 添加条件集合
	 * @param toAdd
	 */
	public void addAll(ModeStateSet toAdd);

	public boolean contains(ModeState modeState);

	public boolean parse(String modeExpression);
	
	public ModeState[] toArray();

	public ModeStateSet copy();

	/** True when the set holds a state matching modeState. */
	public boolean matches(ModeState modeState);

	/** The states of the set merged into one. */
	public ModeState getModeState();

	/** The states of the set. */
	public ModeState[] getModeStates();
}
