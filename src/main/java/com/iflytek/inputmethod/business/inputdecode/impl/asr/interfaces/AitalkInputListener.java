package com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces;

import java.util.ArrayList;

/**
 * Events of the offline (Aitalk) recognizer.
 */
public interface AitalkInputListener
{
	void onAitalkBind();

	void onAitalkInit(int resultCode);

	void onAitalkAddLexicon(int resultCode);

	/**
	 * @param results list of AitalkResult
	 * @param status 0 partial, 1 result, 2 session over
	 */
	void onAitalkResult(ArrayList results, int status);

	void onAitalkDestroy();
}
