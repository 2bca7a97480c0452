package com.iflytek.inputmethod.business.inputdecode.impl.asr.impl.recorder;

/**
 * Receives the audio a PcmRecorder reads.
 */
public interface PcmRecordListener
{
	void hasRecordData(byte[] buffer);
}
