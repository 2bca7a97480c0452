/*
 * Keeps a loaded count against a total; hasRemaining stays true while the count, whether set
 * directly or advanced by offsets, is below the total.
 */
package com.iflytek.inputmethod.setting.skin.manager.cache;

/**
 * 进度计数器
 */
public class ProgressCounter {
	protected int count;
	protected int total;

	public final void setTotal(int value) {
		total = value;
	}

	public final boolean hasRemaining() {
		return total > count;
	}

	public final void setLoadedCount(int value) {
		count = value;
	}

	public final void advance(int offset) {
		count += offset;
	}
}
