package com.iflytek.inputmethod.business.inputdecode.impl.engine;

/**
 * A word of the user dictionary as the engine returns it: its type bits (bit 0 marks a contact
 * name) and its text.
 */
public class EngineWord
{
    public int mType;
    public String mWord;

    public EngineWord()
    {
    }

    public EngineWord(int type, String word)
    {
        mType = type;
        mWord = word;
    }
}
