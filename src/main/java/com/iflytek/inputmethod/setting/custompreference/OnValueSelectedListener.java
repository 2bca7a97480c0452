/*
 * Callback interface that receives a preference and the entry value chosen in it.
 */
package com.iflytek.inputmethod.setting.custompreference;

import android.preference.Preference;

public interface OnValueSelectedListener {

	void onValueSelected(Preference preference, String value);
}
