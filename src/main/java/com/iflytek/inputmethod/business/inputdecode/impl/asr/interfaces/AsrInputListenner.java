package com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SmsResult;

/**
 * State of a speech session, delivered on the main thread: recording started, volume, end of
 * speech, results, errors and the end of the session.
 */
public interface AsrInputListenner
{
	void onAsrResult(AsrResult asrResult);

	void onSmsResult(SmsResult smsResult);

	void onVolumeChanged(int volume);

	void onSpeechEnd();

	void onSessionEnd(String sessionId);

	void onError(int errorCode);

	void onMscMaybeTimeOut();

	void onStartRecord();
}
