package com.iflytek.inputmethod.business.inputdecode.impl.asr.entity;

/**
 * Error codes of the speech engines: codes 800011 to 800019 come from the offline (Aitalk) engine.
 */
public final class AsrErrorCode
{
	private static final int AITALK_FIRST = 800011;
	private static final int AITALK_LAST = 800019;

	private AsrErrorCode()
	{
	}

	public static boolean isAitalkError(int errorCode)
	{
		return errorCode >= AITALK_FIRST && errorCode <= AITALK_LAST;
	}
}
