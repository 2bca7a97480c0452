package com.iflytek.inputmethod.business.inputdecode.impl.asr.impl;

/**
 * One work item for the MessageProcessor: its type, its data (AsrType, audio, contact names) and
 * the audio length.
 */
final class EngineMessage
{
	final AsrRecognizer recognizer;
	EngineMessageType type;
	Object data;
	int length;

	EngineMessage(AsrRecognizer recognizer)
	{
		this.recognizer = recognizer;
	}
}
