package com.iflytek.inputmethod.business.inputdecode.impl.asr.impl;

/**
 * States of the AsrRecognizer: not initialized, idle, recording before speech, hearing speech,
 * speech ended, recording ended, cancelled.
 */
public enum AsrStatus
{
	uninit,
	inited,
	beginRec,
	recognizing,
	endSpeech,
	endRec,
	abortRec
}
