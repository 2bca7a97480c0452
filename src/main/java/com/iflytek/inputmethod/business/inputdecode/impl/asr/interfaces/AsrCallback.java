package com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces;

import com.iflytek.business.operation.entity.AppConfig;

/**
 * Queries and reports from the speech engine to the input side: settings that tune a session and
 * the usage figures it leaves behind.
 */
public interface AsrCallback
{
	String getAitalkScene();

	AppConfig getAppConfig();

	int getAudioSource();

	String getContactGrammarID();

	int getGetResultSleepTime();

	int getLanguage();

	int getRecordCacheCnt();

	int getSpeechUploadType();

	int getVadSpeechTailParam();

	boolean isNeedVadLog();

	boolean isSpeechMultiCand();

	void saveContactGrammarID(String id);

	void setLastTrafficFlow(int flow, int flowBack);

	void setLastUsedBeginTime();

	void setLastUsedTime(int time);
}
