package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.ICandidateWord;

/**
 * One candidate of the keystroke engine: the word, the pinyin code it was decoded from (syllables
 * separated by apostrophes) and its info bits.
 */
public class SmartResult implements ICandidateWord
{
    private String word;
    private String code;
    private int info;

    public SmartResult()
    {
    }

    public SmartResult(String word, String code, int info)
    {
        this.word = word;
        this.code = code;
        this.info = info;
    }

    @Override
    public String getWord() { return word; }
    public void setWord(String word) { this.word = word; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    @Override
    public int getInfo() { return info; }
    public void setInfo(int info) { this.info = info; }

    @Override
    public String toString()
    {
        return word;
    }
}
