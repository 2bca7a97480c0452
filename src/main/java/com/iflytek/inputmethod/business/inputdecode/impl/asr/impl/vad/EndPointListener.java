package com.iflytek.inputmethod.business.inputdecode.impl.asr.impl.vad;

/**
 * End points the VAD finds in the recorded audio.
 */
public interface EndPointListener
{
	void onSpeechBegin();

	void onSpeechEnd();
}
