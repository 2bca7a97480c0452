package com.iflytek.inputmethod.business.inputdecode.impl.asr.entity;

import java.util.ArrayList;

/**
 * A keyword (grammar) result: the candidates found, in the engine's order.
 */
public class AsrResult
{
	public ArrayList<CandidateKeyWord> result = new ArrayList<CandidateKeyWord>();
}
