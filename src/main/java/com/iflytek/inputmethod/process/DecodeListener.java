/*
 * Single-method callback that is handed an InputDecode instance through onDecode.
 */
package com.iflytek.inputmethod.process;

import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;

public interface DecodeListener {
	
	public void onDecode(InputDecode proxy);
	
}
