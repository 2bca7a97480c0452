package com.iflytek.inputmethod.business.inputdecode.impl.asr.impl;

import android.os.SystemClock;

/**
 * Timing of one recognition: when it began, when recording ended, whether it was cancelled and
 * how long it lasted.
 */
final class RecognitionSession
{
	private long beginTime;
	private long endTime;
	private boolean aborted;
	private long duration;

	void reset()
	{
		beginTime = 0;
		endTime = 0;
		aborted = false;
		duration = 0;
	}

	void markBegin()
	{
		beginTime = SystemClock.elapsedRealtime();
	}

	void markEnd()
	{
		endTime = SystemClock.elapsedRealtime();
	}

	void markAbort()
	{
		aborted = true;
		markEnd();
	}

	/** Closes the session; the duration counts from begin to the end mark. */
	void finish()
	{
		if (endTime == 0)
		{
			markEnd();
		}
		duration = beginTime == 0 ? 0 : endTime - beginTime;
	}

	boolean isAborted()
	{
		return aborted;
	}

	long getDuration()
	{
		return duration;
	}
}
