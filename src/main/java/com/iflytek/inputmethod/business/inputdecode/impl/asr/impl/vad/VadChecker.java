package com.iflytek.inputmethod.business.inputdecode.impl.asr.impl.vad;

import com.iflytek.vad.VadData;

/**
 * The AsrRecognizer's handle on the VAD library (com.iflytek.vad.VadChecker): started on first
 * use, reset per session. check returns the library status (0 going on, 8 speech ended, 10 no
 * speech) and leaves the volume and speech bounds in data.
 */
public final class VadChecker
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_END = 8;
	public static final int STATUS_NO_DATA = 10;

	private boolean started;
	private final VadData data = new VadData();

	public synchronized boolean start()
	{
		if (!started)
		{
			started = com.iflytek.vad.VadChecker.start();
		}
		return started;
	}

	public synchronized void reset()
	{
		if (started)
		{
			com.iflytek.vad.VadChecker.reset();
		}
	}

	public synchronized int check(byte[] pcm, int length)
	{
		if (!start())
		{
			return STATUS_OK;
		}
		return com.iflytek.vad.VadChecker.appendData(pcm, length, data);
	}

	public synchronized VadData getData()
	{
		return data;
	}

	public synchronized void release()
	{
		if (started)
		{
			com.iflytek.vad.VadChecker.release();
			started = false;
		}
	}
}
