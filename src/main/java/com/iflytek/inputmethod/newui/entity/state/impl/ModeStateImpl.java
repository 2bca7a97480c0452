/*
 * Holds one byte per input mode type, indexed by the enum's ordinal, and compares such arrays as
 * patterns. A 0 leaves a position unconstrained, the boolean setters write 1 for true and 2 for
 * false, and the predicates test fixed values at the layout, panel and method positions.
 */
package com.iflytek.inputmethod.newui.entity.state.impl;

import android.text.TextUtils;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.Arrays;

public final class ModeStateImpl implements ModeState {

	/**
	 * Sized by InputModeType.count() and all zeros at first, so a fresh instance is empty and, as
	 * a pattern, matches any state.
	 */
	private byte[] modes = new byte[InputModeType.count()];
	
	public ModeStateImpl() {
	}
	
	/**
	 * Each "|"-separated token has one leading character, then a 1-based type number and a value
	 * joined by "_": "S2_1|S5_3" sets position 1 to 1 and position 4 to 3. Integer.decode and
	 * Byte.decode also accept hex forms, and a type number outside the enum throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public ModeStateImpl(String modeState) {
		this();
		if (!TextUtils.isEmpty(modeState)) {
			String[] values = SkinUtils.split(modeState, '|');
			for (String value : values) {
				String newValue = value.substring(1);
				String[] type = SkinUtils.split(newValue, '_');
				byte mode = (byte) Byte.decode(type[1]).longValue();
				
				int state = Integer.decode(type[0]).intValue() - 1;
				int index = InputModeType.values()[state].ordinal();
				if (modes[index] != mode) {
					modes[index] = mode;
				}
			}
		}
	}
	
	public ModeStateImpl(ModeState modeState) {
		this();
		copyFrom(modeState);
	}
	
	@Override
	public byte getMode(InputModeType type) {
		return modes[type.ordinal()];
	}
	
	/**
	 * Reads every position through the source's getMode, so any ModeState implementation can be
	 * copied.
	 */
	@Override
	public void copyFrom(ModeState modeState) {
		if (modeState != null) {
			InputModeType[] types = InputModeType.values();
			for (int i = 0; i < InputModeType.count(); i++) {
				InputModeType type = types[i];
				byte mode = modeState.getMode(type);
				
				int index = type.ordinal();
				if (modes[index] != mode) {
					modes[index] = mode;
				}
			}
		}
	}

	@Override
	public boolean isLocked() {
		return (modes[InputModeType.Lock_State.ordinal()] == 1);
	}

	@Override
	public boolean setMode(byte state, InputModeType type) {
		int index = type.ordinal();
		if (modes[index] != state) {
			modes[index] = state;
			return true;
		}
		return false;
	}
	
	@Override
	public boolean setKeyboardType(boolean isKeyboard) {
		// false writes 2, not 0, so the position stays constrained when this state is used as a
		// pattern in matches.
		byte state = (byte) (isKeyboard ? 1 : 2);
		int index = InputModeType.Keyboard_Type.ordinal();
		if (modes[index] != state) {
			modes[index] = state;
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isSelecting() {
		return (modes[InputModeType.Select_State.ordinal()] == 1);
	}

	/**
	 * Only positions non-zero in this state are checked: [0,1,0] matches [2,1,3], but [2,1,3] does
	 * not match [0,1,0]. The cast makes another ModeState implementation throw ClassCastException.
	 */
	@Override
	public boolean matches(ModeState that) {
		ModeStateImpl modeImpl = (ModeStateImpl) that;
		for (int i = 0, len = modes.length; i < len; i++) {
			// 0 表示该状态位不作要求
			if (modes[i] != 0
					&& modes[i] != modeImpl.modes[i]) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean setLocked(boolean isLock) {
		byte state = (byte) (isLock ? 1 : 2);
		int index = InputModeType.Lock_State.ordinal();
		if (modes[index] != state) {
			modes[index] = state;
			return true;
		}
		return false;
	}

	@Override
	public boolean isKeyboard() {
		return (modes[InputModeType.Keyboard_Type.ordinal()] == 1);
	}

	@Override
	public boolean setSelecting(boolean isSelecting) {
		byte state = (byte) (isSelecting ? 1 : 2);
		int index = InputModeType.Select_State.ordinal();
		if (modes[index] != state) {
			modes[index] = state;
			return true;
		}
		return false;
	}

	@Override
	public void clear() {
		Arrays.fill(modes, (byte) 0);
	}
	
	@Override
	public boolean isEmpty() {
		for (byte mode : modes) {
			if (mode != 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Unlike matches, every position must be equal; hashCode hashes the same array, so equal
	 * states hash alike, as list removal by equals in ModeStateSetImpl expects.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof ModeStateImpl) {
			InputModeType[] types = InputModeType.values();
			for (InputModeType type : types) {
				if (modes[type.ordinal()] != ((ModeStateImpl) o).modes[type.ordinal()]) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return Arrays.hashCode(modes);
	}
	
	@Override
	public boolean isLayoutPanelMethodThree() {
		return modes[InputModeType.Input_Layout.ordinal()] == 2
		&& modes[InputModeType.Input_Panel.ordinal()] == 1
		&& modes[InputModeType.Input_Method.ordinal()] == 3;
	}

	@Override
	public boolean isPanelMethodThree() {
		return modes[InputModeType.Input_Panel.ordinal()] == 1
		&& modes[InputModeType.Input_Method.ordinal()] == 3;
	}


	@Override
	public boolean isPanelMethodTwo() {
		return modes[InputModeType.Input_Panel.ordinal()] == 1
				&& modes[InputModeType.Input_Method.ordinal()] == 2;
	}

	@Override
	public boolean isInputMethodOne() {
		return modes[InputModeType.Input_Method.ordinal()] == 1;
	}

	@Override
	public boolean isInputMethodSix() {
		return modes[InputModeType.Input_Method.ordinal()] == 6;
	}
	
	/**
	 * Bytes joined by commas with no trailing comma, e.g. "0,1,0".
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < modes.length; i++) {
			buffer.append(modes[i]);
			if (i < modes.length - 1) {
				buffer.append(",");
			}
		}
		return buffer.toString();
	}

	@Override
	public boolean isSelectMode() {
		return isSelecting();
	}

	@Override
	public boolean isStroke() {
		return modes[InputModeType.Input_Method.ordinal()] == 2;
	}

	@Override
	public boolean needsAreaTip() {
		return modes[InputModeType.Notice_State.ordinal()] == 1;
	}

	@Override
	public boolean isHandwriteArea() {
		return modes[InputModeType.Input_Method.ordinal()] == 3
				&& modes[InputModeType.Input_Layout.ordinal()] == 2;
	}

	@Override
	public boolean isFullHandwrite() {
		return modes[InputModeType.Input_Method.ordinal()] == 3
				&& modes[InputModeType.Input_Layout.ordinal()] == 1;
	}
}
