/*
 * Plain int key and float value pair, consumed by FloatMap.putEntry.
 */
package com.iflytek.inputmethod.adapter.entity.data;

public final class FloatEntry {

	public int key;
	public float value;
}
