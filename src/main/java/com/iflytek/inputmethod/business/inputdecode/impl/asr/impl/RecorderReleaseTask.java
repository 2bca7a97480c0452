package com.iflytek.inputmethod.business.inputdecode.impl.asr.impl;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.impl.recorder.PcmRecorder;

/**
 * Releases the recognizer's recorder off the caller's thread, under the recorder lock so a new
 * recorder is not built at the same moment.
 */
final class RecorderReleaseTask implements Runnable
{
	private final AsrRecognizer recognizer;

	RecorderReleaseTask(AsrRecognizer recognizer)
	{
		this.recognizer = recognizer;
	}

	@Override
	public void run()
	{
		synchronized (recognizer.recorderLock)
		{
			PcmRecorder recorder = recognizer.recorder;
			recognizer.recorder = null;
			if (recorder != null)
			{
				recorder.release();
			}
		}
	}
}
