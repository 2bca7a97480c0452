package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity;

/**
 * One entry of the custom phrase dictionary: the keys that call it up, the phrase and its
 * position among the candidates.
 */
public class CustomPhrases
{
    private String keys;
    private String phrase;
    private int position;

    public CustomPhrases()
    {
    }

    public CustomPhrases(String keys, String phrase, int position)
    {
        this.keys = keys;
        this.phrase = phrase;
        this.position = position;
    }

    public String getKeys() { return keys; }
    public String getPhrase() { return phrase; }
    public int getPosition() { return position; }
}
