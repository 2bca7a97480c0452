package com.iflytek.inputmethod.business.inputdecode.impl.asr.entity;

/**
 * Error codes of the speech engines. Codes 800011 to 800019 come from the offline (Aitalk)
 * engine.
 */
public final class AsrErrorCode
{
	public static final int ERROR_CREATE_RECORD = 800001;
	public static final int ERROR_GET_RESULT_TIMEOUT = 800004;
	public static final int ERROR_AITALK_END_DATA = 800011;
	public static final int ERROR_AITALK_RESOURCE = 800016;
	public static final int ERROR_AITALK_ENGINE = 800017;
	public static final int ERROR_NO_DATA = 801010;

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
