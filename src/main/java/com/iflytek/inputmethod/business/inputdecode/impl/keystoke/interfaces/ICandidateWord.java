package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces;

/**
 * A candidate shown in the candidate bar: its text and its info bits.
 */
public interface ICandidateWord
{
    String getWord();

    int getInfo();
}
