package com.iflytek.inputmethod.business.inputdecode.impl.asr.impl;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SmsResult;

/**
 * Events of the AsrRecognizer, called on its worker threads.
 */
public interface AsrRecognizerListener
{
	void onInit(int errorCode);

	void onVolumeChanged(int volume);

	void onResult(SmsResult result);

	void onError(int errorCode);

	void onUploadFinished(boolean success);
}
