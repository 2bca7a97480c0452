package com.iflytek.inputmethod.business.inputdecode.impl.asr.entity;

import com.iflytek.business.speech.msc.impl.MscResultStatus;

import java.util.ArrayList;

/**
 * A dictation (sms) result: the sentence, its words with candidates, and whether it is the last
 * piece of the session.
 */
public class SmsResult
{
	public String sSentence;
	public ArrayList<SplittedWord> aWords = new ArrayList<SplittedWord>();
	public boolean bLastResult;
	public MscResultStatus rStatus;
}
