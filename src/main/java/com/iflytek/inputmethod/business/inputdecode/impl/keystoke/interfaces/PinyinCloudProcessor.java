package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.listener.OnPinyinCloudResultListener;

/**
 * Sends the typed keys to the pinyin cloud and hands back its words.
 */
public interface PinyinCloudProcessor
{
    void setParam(int id, int value);

    void setConfig(String url, AppConfig config, PinyinCloudCallback callback);

    void setOnPinyinCloudResultListener(OnPinyinCloudResultListener listener);

    void send(char c, String flag, String pinyin);

    void cancel();

    void release();
}
