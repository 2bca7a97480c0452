/*
 * Static front for one shared BaseModifiedMetaKeyListener that holds the meta-key state.
 * setListener must be called first: every method except getMetaTimestamp dereferences the listener
 * without a null check. Key handling passes events through getModifierState and updateMetaState,
 * and callers read case, flags and modifier state back through the other methods.
 */
package com.iflytek.inputmethod.process.impl;

import android.view.KeyEvent;

public final class MetaKeyStateHolder {
	private static BaseModifiedMetaKeyListener currentListener;

	public static long getModifierState(int keyCode, KeyEvent event) {
		return currentListener.handleKeyEvent(keyCode, event);
	}

	public static BaseModifiedMetaKeyListener.CaseState getCaseState() {
		return currentListener.getCaseState();
	}

	public static void setMetaState(long newState) {
		currentListener.setMetaState(newState);
	}

	/**
	 * Replaces the listener for all callers at once; the old listener's state is not carried over.
	 */
	public static void setListener(BaseModifiedMetaKeyListener listener) {
		currentListener = listener;
	}

	/**
	 * The only call that does not need a listener, since it uses the static check.
	 */
	public static boolean isMetaKey(int keyCode) {
		return BaseModifiedMetaKeyListener.isMetaKey(keyCode);
	}

	public static BaseModifiedMetaKeyListener.ModifiedMetaState getModifiedState(int keyCode) {
		return currentListener.getModifiedState(keyCode);
	}

	public static void updateMetaState(int keyCode, KeyEvent event) {
		currentListener.updateKeyState(keyCode, event);
	}

	public static boolean isSelectionActive() {
		return currentListener.isSelectionActive();
	}

	public static boolean isCapsLocked() {
		return currentListener.isCapsLocked();
	}

	public static int getMetaFlags() {
		return currentListener.getMetaFlags();
	}

	public static void resetMetaState() {
		currentListener.resetMetaState();
	}

	public static void releaseMetaState() {
		// Forwards to markReleased, which in the shown implementation makes the next meta-key
		// release leave the state unchanged.
		currentListener.markReleased();
	}

	public static long getMetaTimestamp() {
		// The only method that tolerates an unset listener, reporting 0.
		if (currentListener == null) {
			return 0;
		}
		return currentListener.getMetaTimestamp();
	}

	/** Whether the key used as the shortcut modifier (MENU) is held. */
	public static boolean isCtrlPressed() {
		return currentListener.isMenuHeld();
	}

	public static boolean isModified() {
		// True when the shift state is PRESSED or USED, as the shown implementation reads it.
		return currentListener.isPressed();
	}
}
