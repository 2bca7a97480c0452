package com.iflytek.inputmethod.business.inputdecode.impl.asr.impl;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.impl.vad.VadChecker;
import com.iflytek.vad.VadData;

/**
 * Runs the recorded audio through the VAD: reports the volume, marks the start and end of speech
 * (EndPointListener), passes the audio on to the engine, ends the recognition at the end of speech
 * and cancels it when no speech comes.
 */
final class AudioProcessor
{
	private static final int ERROR_NO_SPEECH = 801010;
	private final AsrRecognizer recognizer;
	private boolean released;

	AudioProcessor(AsrRecognizer recognizer)
	{
		this.recognizer = recognizer;
	}

	void write(byte[] data, int length)
	{
		if (released)
		{
			return;
		}
		int status = recognizer.vadChecker.check(data, length);
		VadData vad = recognizer.vadChecker.getData();
		if (recognizer.listener != null)
		{
			recognizer.listener.onVolumeChanged(vad.volumeLevel);
		}
		if (recognizer.status == AsrStatus.beginRec && vad.lastSpeechStart > 0)
		{
			recognizer.status = AsrStatus.recognizing;
			if (recognizer.endPointListener != null)
			{
				recognizer.endPointListener.onSpeechBegin();
			}
		}
		if (vad.wavData != null && vad.wavData.length > 0)
		{
			recognizer.putData(vad.wavData, vad.wavData.length);
		}
		if (status == VadChecker.STATUS_END)
		{
			if (recognizer.endPointListener != null)
			{
				recognizer.endPointListener.onSpeechEnd();
			}
			recognizer.status = AsrStatus.endSpeech;
			recognizer.endRecognize();
		}
		else if (status == VadChecker.STATUS_NO_DATA)
		{
			recognizer.abortRecognize();
			if (recognizer.listener != null)
			{
				recognizer.listener.onError(ERROR_NO_SPEECH);
			}
		}
	}

	void release()
	{
		released = true;
	}
}
