package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces;

import android.content.res.AssetFileDescriptor;

import java.util.HashMap;
import java.util.List;

/**
 * What the keystroke engine asks of the application: its dictionaries, maps and settings. Each
 * Fd getter opens a new descriptor that the caller closes.
 */
public interface KeystokeCallback
{
    /** Key char (as Short) to the KeySequence of the keys it may stand for on the 26-key board. */
    HashMap get26KeyFuzzyKeyMap();

    List getClassDictPathList();

    String getCustomPhraseFullName();

    AssetFileDescriptor getEnglishMapFd();

    int getFuzzyRules();

    String getHotWordFullName();

    AssetFileDescriptor getInternalCustomPhraseFd();

    String getLogFileName();

    AssetFileDescriptor getPinyinMapFd();

    AssetFileDescriptor getStrokeMapFd();

    AssetFileDescriptor getSymbolsFd();

    String getUserDictFullName();
}
