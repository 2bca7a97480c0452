package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity;

/**
 * A word returned by the pinyin cloud, with the pinyin code it answers (may be empty).
 */
public class PinyinCloudResult
{
    private String word;
    private String code;

    public PinyinCloudResult(String word, String code)
    {
        this.word = word;
        this.code = code;
    }

    public String getWord() { return word; }
    public String getCode() { return code; }
}
