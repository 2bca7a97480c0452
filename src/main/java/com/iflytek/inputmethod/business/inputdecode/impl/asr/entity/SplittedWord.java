package com.iflytek.inputmethod.business.inputdecode.impl.asr.entity;

import java.util.ArrayList;

/**
 * One word of a dictation sentence with its candidates; nIndex is the candidate shown in the
 * sentence.
 */
public class SplittedWord
{
	public ArrayList<CandidateWord> aCandidate = new ArrayList<CandidateWord>();
	public int nIndex;
}
