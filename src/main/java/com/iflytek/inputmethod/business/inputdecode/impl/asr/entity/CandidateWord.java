package com.iflytek.inputmethod.business.inputdecode.impl.asr.entity;

/**
 * One candidate of a word in a dictation result, with its confidence score.
 */
public class CandidateWord
{
	public String sWord;
	public int nScore;

	public CandidateWord()
	{
	}

	public CandidateWord(String word, int score)
	{
		sWord = word;
		nScore = score;
	}
}
