/*
 * Mutable holder for a word and its int info value, returned through the ICandidateWord getters;
 * the fields stay 0 and null until the setters run.
 */
package com.iflytek.inputmethod.process.impl;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.ICandidateWord;

public final class CandidateWord2
    implements ICandidateWord
{

    protected int info;
    protected String word;

    public final void setInfo(int i)
    {
        info = i;
    }

    public final void setWord(String s)
    {
        word = s;
    }

    @Override
    public final int getInfo()
    {
        return info;
    }

    @Override
    public final String getWord()
    {
        return word;
    }
}
