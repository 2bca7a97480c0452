package com.iflytek.inputmethod.business.inputdecode.impl.asr.entity;

/**
 * A keyword (grammar) recognition candidate: its text forms and its score.
 */
public class CandidateKeyWord
{
	public String[] aKeyWord;
	public int nScore;
}
