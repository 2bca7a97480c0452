package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.listener;

import java.util.List;

/**
 * Receives the pinyin cloud's answer: a list of PinyinCloudResult, or an error.
 */
public interface OnPinyinCloudResultListener
{
    void onResult(List list);

    void onError(int errorCode, String message);
}
