package com.iflytek.inputmethod.business.inputdecode.impl.asr.impl;

/**
 * Work items of the AsrRecognizer's MessageProcessor.
 */
public enum EngineMessageType
{
	asrBegin,
	asrPutData,
	asrEnd,
	asrAbort,
	asrUploadContact,
	asrUploadUserData
}
